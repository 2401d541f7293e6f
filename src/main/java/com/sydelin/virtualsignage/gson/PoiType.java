/*
 * Gson model pairing a point-of-interest name with a user image string, both read from the
 * annotated JSON keys and left null when absent.
 */
package com.sydelin.virtualsignage.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PoiType {

    @SerializedName("userPoiImage")
    @Expose
    private String userPoiImage;
    @SerializedName("poiName")
    @Expose
    private String poiName;

    /**
     * 
     * @return
     *     The userPoiImage
     */
    public String getUserPoiImage() {
        return userPoiImage;
    }

    /**
     * 
     * @param userPoiImage
     *     The userPoiImage
     */
    public void setUserPoiImage(String userPoiImage) {
        this.userPoiImage = userPoiImage;
    }

    /**
     * 
     * @return
     *     The poiName
     */
    public String getPoiName() {
        return poiName;
    }

    /**
     * 
     * @param poiName
     *     The poiName
     */
    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

}
