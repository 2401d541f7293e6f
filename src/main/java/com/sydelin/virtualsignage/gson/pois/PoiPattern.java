/*
 * Maps one entry of a point of interest's "patterns" array onto String fields, each filled by Gson
 * from the JSON key in its SerializedName. A key absent from the JSON leaves its field null. Each
 * entry carries its own id and the id of the point it belongs to.
 */
package com.sydelin.virtualsignage.gson.pois;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pattern (image with text above and below) of a point of interest.
 */
public class PoiPattern {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Has only a getter, so within this class only Gson, by reflection, sets it.
     */
    @SerializedName("points_of_interest_id")
    @Expose
    private String pointsOfInterestId;
    @SerializedName("top_description")
    @Expose
    private String topDescription;
    @SerializedName("bottom_description")
    @Expose
    private String bottomDescription;
    /**
     * A single image reference as text; nothing here checks or loads it.
     */
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Text, so sort patterns by its parsed number. Compared as Strings, "10" comes before "2".
     */
    @SerializedName("order")
    @Expose
    private String order;
    /**
     * Both timestamps are kept as the server's text and never parsed here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * A flag kept as text. Nothing here interprets it, so callers compare the String themselves,
     * e.g. with "0".equals(getRemoved()), which also copes with null.
     */
    @SerializedName("removed")
    @Expose
    private String removed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPointsOfInterestId() {
        return pointsOfInterestId;
    }

    public String getTopDescription() {
        return topDescription;
    }

    public void setTopDescription(String topDescription) {
        this.topDescription = topDescription;
    }

    public String getBottomDescription() {
        return bottomDescription;
    }

    public void setBottomDescription(String bottomDescription) {
        this.bottomDescription = bottomDescription;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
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
}
