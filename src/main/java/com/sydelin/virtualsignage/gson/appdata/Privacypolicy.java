/*
 * Wraps the privacy policy block: a success value and, under "data", a PrivacyPolicyData object
 * that Gson builds from the inner JSON object.
 */
package com.sydelin.virtualsignage.gson.appdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "privacypolicy" block of the app data response.
 */
public class Privacypolicy {

    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Null when the response has no "data" key, so check it before reading the policy text.
     */
    @SerializedName("data")
    @Expose
    private PrivacyPolicyData data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public PrivacyPolicyData getData() {
        return data;
    }

    public void setData(PrivacyPolicyData data) {
        this.data = data;
    }
}
