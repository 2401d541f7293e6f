/*
 * Gson model of the other-refuges answer: Gson fills success, current_time and the project list
 * from their JSON keys, and callers read them through the getters. Like FutureRefugeResponse, it
 * stands alone rather than extending ServiceResponse, so there is no message field.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.sydelin.virtualsignage.gson.Project;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of refuges/get-all-projects-other-refuges: every project with its refuges.
 */
public class OtherRefugesResponse {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("current_time")
    @Expose
    private String currentTime;
    /**
     * No setter: Gson alone fills it, and it stays null when projects is absent.
     */
    @SerializedName("projects")
    @Expose
    private List<Project> projectsList;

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

    public List<Project> getProjectsList() {
        return projectsList;
    }

}
