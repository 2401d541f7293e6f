package com.sydelin.virtualsignage.retrofit.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of photos/is-helpful; code "200" means the vote was stored, otherwise message is shown.
 */
public class PhotoLikeResponse extends ServiceResponse {

    /**
     * Text, so the check is against the string "200".
     */
    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
