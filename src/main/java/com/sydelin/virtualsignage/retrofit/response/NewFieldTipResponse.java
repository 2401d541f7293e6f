package com.sydelin.virtualsignage.retrofit.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of fieldtips/new-field-tip; id is the server id of the stored tip.
 */
public class NewFieldTipResponse extends ServiceResponse {

    /**
     * The server id of the stored tip, written into the row when it is marked synced.
     */
    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
