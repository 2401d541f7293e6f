package com.sydelin.virtualsignage.retrofit.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain success/message answer. success is the string "true" when the call worked; message is
 * shown to the user otherwise.
 */
public class ServiceResponse {

    /**
     * Text, not a boolean: compare it with "true". Calling "true".equals(...) also treats a
     * missing value as failure.
     */
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Null when the answer carries no message.
     */
    @SerializedName("message")
    @Expose
    private String message;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
