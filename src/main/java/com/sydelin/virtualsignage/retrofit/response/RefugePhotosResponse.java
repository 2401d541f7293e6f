/*
 * Gson model of one page of refuge photos, and also of the nearby-photos answer through
 * NearByRefugePhotosResponse, which extends it. Gson fills every field from its JSON key. The
 * class does not extend ServiceResponse, so success is its own field and there is no message.
 * Counts and flags arrive as strings, so total and updated need parsing or a string comparison.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of photos/get-refuge-wide-photos: one page (25) of photos. total is the refuge's photo
 * count, updated "1" means the cached first page must be replaced, updated_images lists image URLs
 * to drop from the image cache.
 */
public class RefugePhotosResponse {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("current_time")
    @Expose
    private String currentTime;
    /**
     * No setter: only Gson fills the page, and it is null when refuge_photos is absent.
     */
    @SerializedName("refuge_photos")
    @Expose
    private List<RefugePhoto> refugePhotos;
    /**
     * The whole refuge's count, not this page's size: a page holds at most 25 photos, while total
     * can be larger.
     */
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("updated")
    @Expose
    private String updated;
    @SerializedName("updated_images")
    @Expose
    private List<String> updatedImages;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public List<RefugePhoto> getRefugePhotos() {
        return refugePhotos;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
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
