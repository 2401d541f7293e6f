/*
 * Gson model of the future-refuges answer: Gson fills success, current_time and projects from
 * their JSON keys. The class does not extend ServiceResponse, so it has no message field, and
 * success is declared here instead.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.sydelin.virtualsignage.gson.Project;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of refuges/get-all-projects-future-refuges: every project with its future refuges.
 */
public class FutureRefugeResponse {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("current_time")
    @Expose
    private String currentTime;
    /**
     * Read-only list filled only by Gson; it is null when the answer has no projects key.
     */
    @SerializedName("projects")
    @Expose
    private List<Project> projects;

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

    public List<Project> getProjects() {
        return projects;
    }

}
