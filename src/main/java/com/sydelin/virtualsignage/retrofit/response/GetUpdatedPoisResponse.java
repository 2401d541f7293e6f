/*
 * Gson model of the reply to RefugeServices.getUpdatedPointsOfInterest. It carries the refuge's id
 * and name, the server time, two status fields and the list of points of interest.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.sydelin.virtualsignage.gson.pois.PointOfInterest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetUpdatedPoisResponse {

    @SerializedName("refuge_id")
    @Expose
    private String refugeId;

    @SerializedName("refuge_name")
    @Expose
    private String refugeName;

    @SerializedName("current_time")
    @Expose
    private String currentTime;

    /**
     * Status arrives as a string while code is a boxed Integer, so an absent code key reads back
     * as null rather than 0.
     */
    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("code")
    @Expose
    private Integer code;

    /**
     * Starts as an empty list. When Gson builds the object through the implicit no-arg constructor
     * and the key is absent, getPointOfInterest returns an empty list, not null. The accessors use
     * the singular name, while the JSON key stays pointsofinterest.
     */
    @SerializedName("pointsofinterest")
    @Expose
    private List<PointOfInterest> pointsofinterest = new ArrayList<>();

    public String getRefugeName() {
        return refugeName;
    }

    public void setRefugeName(String refugeName) {
        this.refugeName = refugeName;
    }

    public String getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(String refugeId) {
        this.refugeId = refugeId;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public List<PointOfInterest> getPointOfInterest() {
        return pointsofinterest;
    }

    public void setPointOfInterest(List<PointOfInterest> pointsofinterest) {
        this.pointsofinterest = pointsofinterest;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
