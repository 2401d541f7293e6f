/*
 * Maps the updated-notifications answer. It holds a success value, the server's current time, and
 * a list that Gson fills with one Notification per array entry in array order.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.sydelin.virtualsignage.gson.Notification;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of refuges/get-updated-notifications: the alerts changed since the given time.
 */
public class AlertLogResponse {

    @SerializedName("success")
    @Expose
    private String success;
    /**
     * The server's clock as text, separate from the device's own time; nothing here parses it.
     */
    @SerializedName("current_time")
    @Expose
    private String currentTime;
    /**
     * Null when the key is missing and empty for an empty JSON array, so check both before
     * looping.
     */
    @SerializedName("data")
    @Expose
    private List<Notification> data;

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

    public List<Notification> getData() {
        return data;
    }

    public void setData(List<Notification> data) {
        this.data = data;
    }
}
