/*
 * Holds the app information block's status fields and its pages. Gson fills each field from the
 * key in its SerializedName and leaves missing keys null. It builds pages as an
 * AppInformationPages object from the nested "pages" object.
 */
package com.sydelin.virtualsignage.gson.appdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "information" block of the app data response. AppInformationTypeAdapter builds it by hand
 * from the same keys.
 */
public class AppInformation {

    /**
     * success, code and message stay as text; a JSON number or boolean in any of them is stored as
     * its text.
     */
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is missing.
     */
    @SerializedName("pages")
    @Expose
    private AppInformationPages pages;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AppInformationPages getPages() {
        return pages;
    }

    public void setPages(AppInformationPages pages) {
        this.pages = pages;
    }
}
