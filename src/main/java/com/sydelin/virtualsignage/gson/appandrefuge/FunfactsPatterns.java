/*
 * Holds one pattern entry of a fun facts page as Gson fills it from JSON. Each field takes the key
 * named in its SerializedName, a key absent from the JSON leaves its field null, and a JSON number
 * or boolean is stored as its text.
 */
package com.sydelin.virtualsignage.gson.appandrefuge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pattern of a fun facts page. The styles are "size,colour" strings.
 */
public class FunfactsPatterns {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    @SerializedName("number")
    @Expose
    private String number;
    /**
     * Kept as the raw combined text. Nothing here splits it, so a caller must split on the comma
     * to get size and colour, and must handle null.
     */
    @SerializedName("number_style")
    @Expose
    private String numberStyle;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("description_style")
    @Expose
    private String descriptionStyle;
    /**
     * Text rather than a number, so sort by its parsed integer. Compared as Strings, "10" comes
     * before "2".
     */
    @SerializedName("order")
    @Expose
    private String order;

    /**
     * Getters and setters only read and write the field; none of them converts or checks the
     * value.
     */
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumberStyle() {
        return numberStyle;
    }

    public void setNumberStyle(String numberStyle) {
        this.numberStyle = numberStyle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionStyle() {
        return descriptionStyle;
    }

    public void setDescriptionStyle(String descriptionStyle) {
        this.descriptionStyle = descriptionStyle;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
