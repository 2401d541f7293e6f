/*
 * Gson model for a user's bird totals: an overall count and name string, plus one RefugeBirds
 * entry per refuge read from the "refuge" array.
 */
package com.sydelin.virtualsignage.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserBirds {

    @SerializedName("totalBirdCount")
    @Expose
    private String totalBirdCount;
    @SerializedName("totalBirdName")
    @Expose
    private String totalBirdName;
    /**
     * Starts as an empty ArrayList, so without a "refuge" key the getter returns an empty list;
     * Gson replaces it when the key is present, and an explicit JSON null sets it to null.
     */
    @SerializedName("refuge")
    @Expose
    private List<RefugeBirds> refugeBirdsList = new ArrayList<RefugeBirds>();

    /**
     * 
     * @return
     *     The totalBirdCount
     */
    public String getTotalBirdCount() {
        return totalBirdCount;
    }

    /**
     * 
     * @param totalBirdCount
     *     The totalBirdCount
     */
    public void setTotalBirdCount(String totalBirdCount) {
        this.totalBirdCount = totalBirdCount;
    }

    /**
     * 
     * @return
     *     The totalBirdName
     */
    public String getTotalBirdName() {
        return totalBirdName;
    }

    /**
     * 
     * @param totalBirdName
     *     The totalBirdName
     */
    public void setTotalBirdName(String totalBirdName) {
        this.totalBirdName = totalBirdName;
    }

    /**
     *
     * @return
     *     The refugeBirdsList
     */
    public List<RefugeBirds> getRefugeBirdsList() {
        // Returns the held list itself, so adding or removing through the result changes this
        // object.
        return refugeBirdsList;
    }

    /**
     *
     * @param refugeBirdsList
     *     The refugeBirdsList
     */
    public void setRefugeBirdsList(List<RefugeBirds> refugeBirdsList) {
        // Stores the given reference as it is, null included.
        this.refugeBirdsList = refugeBirdsList;
    }
}
