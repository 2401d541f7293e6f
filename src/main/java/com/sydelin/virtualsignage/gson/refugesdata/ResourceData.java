/*
 * Maps one entry of the resources list onto String fields, each filled by Gson from the key in its
 * SerializedName. A missing key leaves its field null.
 */
package com.sydelin.virtualsignage.gson.refugesdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One resource page; description holds its HTML and removed "0" keeps it.
 */
public class ResourceData {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Has only a getter, so within this class only Gson sets it.
     */
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Text, so order resources by its parsed integer. Compared as Strings, "10" comes before "9".
     */
    @SerializedName("order_index")
    @Expose
    private String orderIndex;
    /**
     * A missing key leaves null, so test with "0".equals(getRemoved()) rather than calling equals
     * on the field itself.
     */
    @SerializedName("removed")
    @Expose
    private String removed;
    /**
     * The server's timestamp text, not parsed here.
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

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrderIndex() {
        return orderIndex;
    }

    public String getRemoved() {
        return removed;
    }

    public void setRemoved(String removed) {
        this.removed = removed;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
