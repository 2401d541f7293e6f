/*
 * Gson target for one refuge entry: each field is filled from the JSON key named in its annotation
 * and kept as the raw string. There is no Parcel support and no explicit constructor, so instances
 * come from Gson or the default constructor. Some fields have only getters, so their values can
 * come only from Gson, which assigns fields by reflection.
 */
package com.sydelin.virtualsignage.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one refuge inside a project's "refuges" list (other refuges and future refuges
 * alike). Every value arrives as a string and is parsed by the callers; the min/max bounds may be
 * missing.
 */
public class Refuge {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    /**
     * Null when the response omits the key, so parsing needs a null check first.
     */
    @SerializedName("radius")
    @Expose
    private String radius;
    @SerializedName("big_radius")
    @Expose
    private String bigRadius;
    @SerializedName("suggestion")
    @Expose
    private String suggestion;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    /**
     * Image of a future refuge.
     */
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * itemid and androiditemid have getters only, so code that builds a Refuge by hand cannot set
     * them.
     */
    @SerializedName("itemid")
    @Expose
    private String itemid;
    /**
     * In-app purchase item id for Android.
     */
    @SerializedName("androiditemid")
    @Expose
    private String androiditemid;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Kept as the string sent rather than a boolean.
     */
    @SerializedName("removed")
    @Expose
    private String removed;
    /**
     * Of the four bounds only minLat has a setter; minLon, maxLat and maxLon can be filled only by
     * Gson.
     */
    @SerializedName("min_lat")
    @Expose
    private String minLat;
    @SerializedName("min_lon")
    @Expose
    private String minLon;
    @SerializedName("max_lat")
    @Expose
    private String maxLat;
    @SerializedName("max_lon")
    @Expose
    private String maxLon;

    /**
     * Getters return the stored string as it is, with no parsing or default value.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getBigRadius() {
        return bigRadius;
    }

    public void setBigRadius(String bigRadius) {
        this.bigRadius = bigRadius;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getItemid() {
        return itemid;
    }

    public String getAndroiditemid() {
        return androiditemid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getRemoved() {
        return removed;
    }

    public void setRemoved(String removed) {
        this.removed = removed;
    }

    /**
     * Returns null when the response omitted min_lat, so callers must check before parsing.
     */
    public String getMinLat() {
        return minLat;
    }

    public void setMinLat(String minLat) {
        this.minLat = minLat;
    }

    public String getMinLon() {
        return minLon;
    }

    public String getMaxLat() {
        return maxLat;
    }

    /**
     * Likewise null when max_lon is absent.
     */
    public String getMaxLon() {
        return maxLon;
    }

}
