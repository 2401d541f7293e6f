/*
 * Maps the privacy policy's "data" object onto two Strings; Gson leaves either one null when its
 * key is missing.
 */
package com.sydelin.virtualsignage.gson.appdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The privacy policy text and when it last changed.
 */
public class PrivacyPolicyData {

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Raw text from the server. Nothing here parses or compares it, so any date handling is up to
     * the caller.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
