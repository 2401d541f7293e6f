/*
 * Gson model for the reply of PhotoServices.getMyPhotosUniqueKey, keeping the JSON unique_id value
 * as myPhotosUniqueKey; it stays null when the key is absent.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyPhotosUniqueKeyResponse {

    @SerializedName("unique_id")
    @Expose
    private String myPhotosUniqueKey;

    public String getMyPhotosUniqueKey() {
        return myPhotosUniqueKey;
    }

    public void setMyPhotosUniqueKey(String myPhotosUniqueKey) {
        this.myPhotosUniqueKey = myPhotosUniqueKey;
    }
}
