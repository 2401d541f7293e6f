/*
 * Gson model for one refuge's bird tally, read from "refuges_id", "total" and "birds". The total
 * arrives and stays as a String, so any caller needing a number must parse it and handle null or
 * non-numeric text. UserBirds holds a list of these under its "refuge" key.
 */
package com.sydelin.virtualsignage.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefugeBirds {

    @SerializedName("refuges_id")
    @Expose
    private String refugesId;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("birds")
    @Expose
    private String birds;

    /**
     * 
     * @return
     *     The refugesId
     */
    public String getRefugesId() {
        return refugesId;
    }

    /**
     * 
     * @param refugesId
     *     The refuges_id
     */
    public void setRefugesId(String refugesId) {
        this.refugesId = refugesId;
    }

    /**
     * 
     * @return
     *     The total
     */
    public String getTotal() {
        return total;
    }

    /**
     * 
     * @param total
     *     The total
     */
    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * 
     * @return
     *     The birds
     */
    public String getBirds() {
        return birds;
    }

    /**
     * 
     * @param birds
     *     The birds
     */
    public void setBirds(String birds) {
        this.birds = birds;
    }

}
