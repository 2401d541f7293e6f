/*
 * Gson model of the user's own photos in one refuge: Gson fills success, current_time and the
 * photo list from their JSON keys. It stands alone rather than extending ServiceResponse, so it
 * has no message field.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.sydelin.virtualsignage.gson.UserRefugePhoto;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of photos/get-my-refuge-photos: the user's own photos in one refuge.
 */
public class UserRefugePhotosResponse {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("current_time")
    @Expose
    private String currentTime;
    /**
     * No setter: only Gson fills the list, and it is null when the key is absent.
     */
    @SerializedName("user_refuge_photos")
    @Expose
    private List<UserRefugePhoto> userRefugePhotos;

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

    public List<UserRefugePhoto> getUserRefugePhotos() {
        return userRefugePhotos;
    }

}
