/*
 * Gson target for one entry of the user's field-tip list: each annotated field is filled from the
 * named JSON key and kept as the raw string, with null where a key is missing. It has no Parcel
 * support and no explicit constructor, and every field has both a getter and a setter.
 */
package com.sydelin.virtualsignage.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one of the signed-in user's own field tips, as listed by
 * fieldtips/get-my-refuge-field-tips. Numbers and flags arrive as strings.
 */
public class UserRefugeFieldTip {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("refuges_id")
    @Expose
    private String refugesId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    @SerializedName("bird")
    @Expose
    private String bird;
    /**
     * Double.parseDouble on these throws NullPointerException for a missing key and
     * NumberFormatException for non-numeric text.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    /**
     * Mapped from the thumbs_up key, which differs from the Java name.
     */
    @SerializedName("thumbs_up")
    @Expose
    private String thumbsUp;
    @SerializedName("inappropriate")
    @Expose
    private String inappropriate;
    /**
     * Kept as the string sent, not a boolean.
     */
    @SerializedName("removed")
    @Expose
    private String removed;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRefugesId() {
        return refugesId;
    }

    public void setRefugesId(String refugesId) {
        this.refugesId = refugesId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getBird() {
        return bird;
    }

    public void setBird(String bird) {
        this.bird = bird;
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

    /**
     * Returns the string as sent, which may be null.
     */
    public String getThumbsUp() {
        return thumbsUp;
    }

    public void setThumbsUp(String thumbsUp) {
        this.thumbsUp = thumbsUp;
    }

    public String getInappropriate() {
        return inappropriate;
    }

    public void setInappropriate(String inappropriate) {
        this.inappropriate = inappropriate;
    }

    public String getRemoved() {
        return removed;
    }

    public void setRemoved(String removed) {
        this.removed = removed;
    }

    /**
     * Returns updated_at unparsed, so any ordering by it is textual unless callers parse a date.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
