/*
 * Gson model of the reply to DataServices.getRefugeData, holding the refuge id, server time,
 * refuge information, resources and fun facts. Absent keys leave fields null.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.sydelin.virtualsignage.gson.appandrefuge.Funfacts;
import com.sydelin.virtualsignage.gson.refugesdata.RefugeInformation;
import com.sydelin.virtualsignage.gson.refugesdata.Resources;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response for each refuge data
 * **/
public class RefugeDataResponse {

    /**
     * The JSON key here is refugeid without an underscore, while GetUpdatedPoisResponse reads
     * refuge_id.
     */
    @SerializedName("refugeid")
    @Expose
    private String refugeid;

    /**
     * Kept as the raw server string.
     */
    @SerializedName("current_time")
    @Expose
    private String currentTime;

    @SerializedName("information")
    @Expose
    private RefugeInformation information;

    @SerializedName("resources")
    @Expose
    private Resources resources;

    /**
     * Uses the same Funfacts type as AppDataResponse. The accessors are spelled getFunFacts and
     * setFunFacts, although the JSON key is funfacts.
     */
    @SerializedName("funfacts")
    @Expose
    private Funfacts funfacts;

    public String getRefugeid() {
        return refugeid;
    }

    public void setRefugeid(String refugeid) {
        this.refugeid = refugeid;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public RefugeInformation getInformation() {
        return information;
    }

    public void setInformation(RefugeInformation information) {
        this.information = information;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public Funfacts getFunFacts() {
        return funfacts;
    }

    public void setFunFacts(Funfacts funfacts) {
        this.funfacts = funfacts;
    }
}
