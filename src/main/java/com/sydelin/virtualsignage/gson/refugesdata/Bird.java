package com.sydelin.virtualsignage.gson.refugesdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bird type of a refuge with its names as one comma-separated string.
 */
public class Bird {

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * All names in one string. "a,b" splits into two names.
     */
    @SerializedName("names")
    @Expose
    private String names;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNames() {
        return names;
    }

}
