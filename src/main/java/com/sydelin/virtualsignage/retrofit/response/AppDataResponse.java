/*
 * Gson model of the reply to DataServices.getAppData. Gson fills each field from the JSON key
 * named in its SerializedName, and a key missing from the reply leaves that field null. The Expose
 * marks only matter when the Gson instance is built to skip unexposed fields.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.sydelin.virtualsignage.gson.appandrefuge.Funfacts;
import com.sydelin.virtualsignage.gson.appdata.Aboutthis;
import com.sydelin.virtualsignage.gson.appdata.AppInformation;
import com.sydelin.virtualsignage.gson.appdata.Privacypolicy;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppDataResponse {

    /**
     * Server time kept as a raw string; nothing here parses or checks its format.
     */
    @SerializedName("current_time")
    @Expose
    private String currentTime;

    @SerializedName("information")
    @Expose
    private AppInformation information;

    /**
     * Same Funfacts type that RefugeDataResponse uses for its refuge-level facts.
     */
    @SerializedName("funfacts")
    @Expose
    private Funfacts funfacts;

    @SerializedName("privacypolicy")
    @Expose
    private Privacypolicy privacypolicy;

    @SerializedName("aboutthis")
    @Expose
    private Aboutthis aboutthis;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public AppInformation getInformation() {
        return information;
    }

    public void setInformation(AppInformation information) {
        this.information = information;
    }

    public Funfacts getFunfacts() {
        return funfacts;
    }

    public void setFunfacts(Funfacts funfacts) {
        this.funfacts = funfacts;
    }

    public Privacypolicy getPrivacypolicy() {
        return privacypolicy;
    }

    public void setPrivacypolicy(Privacypolicy privacypolicy) {
        this.privacypolicy = privacypolicy;
    }

    public Aboutthis getAboutthis() {
        return aboutthis;
    }

    public void setAboutthis(Aboutthis aboutthis) {
        this.aboutthis = aboutthis;
    }
}
