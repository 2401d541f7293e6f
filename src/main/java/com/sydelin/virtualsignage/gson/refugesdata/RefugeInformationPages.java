/*
 * Holds the page categories of a refuge information response, one list of PageCategory per key of
 * the JSON pages object, which RefugeInformationTypeAdapter fills through Gson. Keys such as
 * "wildlife & habitat" and "hours/contact" must match the JSON exactly, punctuation and spaces
 * included, or that list keeps its default.
 */
package com.sydelin.virtualsignage.gson.refugesdata;

import com.sydelin.virtualsignage.gson.appandrefuge.PageCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RefugeInformationPages
{
    /**
     * Every list starts empty, so a category the response leaves out reads as an empty list, not
     * null.
     */
    @Expose
    @SerializedName("background")
    private List<PageCategory> background = new ArrayList<>();
    @Expose
    @SerializedName("wildlife & habitat")
    private List<PageCategory> wildlifeHabitat = new ArrayList<>();
    @Expose
    @SerializedName("safety")
    private List<PageCategory> safety = new ArrayList<>();
    @Expose
    @SerializedName("conservation")
    private List<PageCategory> conservation = new ArrayList<>();
    @Expose
    @SerializedName("viewing tips")
    private List<PageCategory> viewingTips = new ArrayList<>();
    @Expose
    @SerializedName("hours/contact")
    private List<PageCategory> hoursContact = new ArrayList<>();

    /**
     * Returns the live list, so edits by the caller change this object.
     */
    public List<PageCategory> getBackground() {
        return background;
    }

    /**
     * Stores the given reference as is, so passing null replaces the empty default.
     */
    public void setBackground(List<PageCategory> background) {
        this.background = background;
    }

    public List<PageCategory> getWildlifeHabitat() {
        return wildlifeHabitat;
    }

    public void setWildlifeHabitat(List<PageCategory> wildlifeHabitat) {
        this.wildlifeHabitat = wildlifeHabitat;
    }

    public List<PageCategory> getSafety() {
        return safety;
    }

    public void setSafety(List<PageCategory> safety) {
        this.safety = safety;
    }

    public List<PageCategory> getConservation() {
        return conservation;
    }

    public void setConservation(List<PageCategory> conservation) {
        this.conservation = conservation;
    }

    public List<PageCategory> getViewingTips() {
        return viewingTips;
    }

    public void setViewingTips(List<PageCategory> viewingTips) {
        this.viewingTips = viewingTips;
    }

    public List<PageCategory> getHoursContact() {
        return hoursContact;
    }

    public void setHoursContact(List<PageCategory> hoursContact) {
        this.hoursContact = hoursContact;
    }
}
