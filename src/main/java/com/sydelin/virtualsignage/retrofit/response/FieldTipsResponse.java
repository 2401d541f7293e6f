/*
 * Gson model of one page of field tips. Gson fills the private fields from the JSON keys named in
 * @SerializedName, and callers read them through the getters; success and message come from
 * ServiceResponse. Every flag is kept as the string sent, and a key absent from the JSON leaves
 * its field null.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.sydelin.virtualsignage.gson.FieldTip;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of fieldtips/get-all-field-tips and get-national-wide-field-tips: one page (25) of tips.
 * updated "1" means the cached first page must be replaced; updated_images lists image URLs to drop
 * from the image cache.
 */
public class FieldTipsResponse extends ServiceResponse {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("current_time")
    @Expose
    private String currentTime;
    /**
     * No setter: only Gson fills this list, so it is null when the answer carries no field_tips
     * key.
     */
    @SerializedName("field_tips")
    @Expose
    private List<FieldTip> fieldTipsList;
    /**
     * Kept as the string the server sends; the cache-replacing case is the value "1", not a
     * boolean.
     */
    @SerializedName("updated")
    @Expose
    private String updated;
    @SerializedName("updated_images")
    @Expose
    private List<String> updatedImages;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public List<FieldTip> getFieldTipsList() {
        return fieldTipsList;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public List<String> getUpdatedImages() {
        return updatedImages;
    }

    public void setUpdatedImages(List<String> updatedImages) {
        this.updatedImages = updatedImages;
    }
}
