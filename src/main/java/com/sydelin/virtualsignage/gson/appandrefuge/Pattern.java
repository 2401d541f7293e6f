/*
 * Maps one entry of an information page's "patterns" array. Each field is a String filled from the
 * key in its SerializedName, and Gson leaves it null when that key is absent.
 */
package com.sydelin.virtualsignage.gson.appandrefuge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pattern of an information page.
 */
public class Pattern {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Text, so ordering patterns by it needs it parsed to a number first. As Strings, "10" sorts
     * before "9".
     */
    @SerializedName("order")
    @Expose
    private String order;
    /**
     * Raw timestamp text from the server; nothing here parses it.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
