/*
 * Maps the "refuge" object of a refuge information answer. It holds four image fields as Strings
 * and a list of Bird entries that Gson builds from the "birds" array in array order.
 */
package com.sydelin.virtualsignage.gson.refugesdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A refuge's images (stored on its OtherRefuges rows) and its bird list.
 */
public class InformationRefugeData {

    /**
     * The refuge id as text.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    @SerializedName("background")
    @Expose
    private String background;
    /**
     * bigimage and intermediate_thumb have only getters, so within this class only Gson, by
     * reflection, sets them.
     */
    @SerializedName("bigimage")
    @Expose
    private String bigimage;
    @SerializedName("intermediate_thumb")
    @Expose
    private String intermediateThumb;
    /**
     * Null when "birds" is missing. Each element is a Bird whose names string still has to be
     * split on commas.
     */
    @SerializedName("birds")
    @Expose
    private List<Bird> birds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBigimage() {
        return bigimage;
    }

    public String getIntermediateThumb() {
        return intermediateThumb;
    }

    public List<Bird> getBirds() {
        return birds;
    }

    public void setBirds(List<Bird> birds) {
        this.birds = birds;
    }
}
