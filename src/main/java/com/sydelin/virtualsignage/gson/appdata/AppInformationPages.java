/*
 * Holds the page categories of an app information response, one list of PageCategory per key of
 * the JSON pages object, which AppInformationTypeAdapter fills through Gson. Gson matches each
 * field only by the exact key in its SerializedName, including keys with spaces such as "army
 * corp". The getters and setters only read and replace the list references.
 */
package com.sydelin.virtualsignage.gson.appdata;

import com.sydelin.virtualsignage.gson.appandrefuge.PageCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppInformationPages
{
    /**
     * Every list starts empty, so a key missing from the JSON leaves an empty list rather than
     * null. Gson runs these initializers because the class has a no-argument constructor.
     */
    @Expose
    @SerializedName("about")
    private List<PageCategory> about = new ArrayList<>();
    @Expose
    @SerializedName("refuges")
    private List<PageCategory> refuges = new ArrayList<>();
    @Expose
    @SerializedName("parke")
    private List<PageCategory> parke = new ArrayList<>();
    @Expose
    @SerializedName("blm")
    private List<PageCategory> blm = new ArrayList<>();
    @Expose
    @SerializedName("forest")
    private List<PageCategory> forest = new ArrayList<>();
    @Expose
    @SerializedName("army corp")
    private List<PageCategory> armyCorp = new ArrayList<>();
    @Expose
    @SerializedName("private lands")
    private List<PageCategory> privateLands = new ArrayList<>();

    /**
     * Getters return the stored list itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<PageCategory> getAbout() {
        return about;
    }

    /**
     * Setters keep the given reference as is, so passing null replaces the empty default.
     */
    public void setAbout(List<PageCategory> about) {
        this.about = about;
    }

    public List<PageCategory> getRefuges() {
        return refuges;
    }

    public void setRefuges(List<PageCategory> refuges) {
        this.refuges = refuges;
    }

    public List<PageCategory> getParke() {
        return parke;
    }

    public void setParke(List<PageCategory> parke) {
        this.parke = parke;
    }

    public List<PageCategory> getBlm() {
        return blm;
    }

    public void setBlm(List<PageCategory> blm) {
        this.blm = blm;
    }

    public List<PageCategory> getForest() {
        return forest;
    }

    public void setForest(List<PageCategory> forest) {
        this.forest = forest;
    }

    public List<PageCategory> getArmyCorp() {
        return armyCorp;
    }

    public void setArmyCorp(List<PageCategory> armyCorp) {
        this.armyCorp = armyCorp;
    }

    public List<PageCategory> getPrivateLands() {
        return privateLands;
    }

    public void setPrivateLands(List<PageCategory> privateLands) {
        this.privateLands = privateLands;
    }
}
