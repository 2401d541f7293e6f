/*
 * Gson model of the user's own field tips in one refuge: Gson fills success, current_time and the
 * tip list from their JSON keys. It stands alone rather than extending ServiceResponse, so it has
 * no message field.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.sydelin.virtualsignage.gson.UserRefugeFieldTip;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of fieldtips/get-my-refuge-field-tips: the user's own tips in one refuge.
 */
public class UserRefugeFieldTipsResponse {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("current_time")
    @Expose
    private String currentTime;
    /**
     * No setter: only Gson fills the list, and it is null when the key is absent.
     */
    @SerializedName("user_refuge_field_tips")
    @Expose
    private List<UserRefugeFieldTip> userRefugeFieldTips;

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

    public List<UserRefugeFieldTip> getUserRefugeFieldTips() {
        return userRefugeFieldTips;
    }

}
