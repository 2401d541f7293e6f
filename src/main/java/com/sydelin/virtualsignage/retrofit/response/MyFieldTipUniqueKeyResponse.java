/*
 * Gson model for the reply of FieldTipServices.getFieldTipUniqueId, keeping the JSON unique_id
 * value under the name fieldTipUniqueId; it stays null when the key is absent.
 */
package com.sydelin.virtualsignage.retrofit.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyFieldTipUniqueKeyResponse {

    @SerializedName("unique_id")
    @Expose
    private String fieldTipUniqueId;

    public String getFieldTipUniqueId() {
        return fieldTipUniqueId;
    }

    public void setFieldTipUniqueId(String fieldTipUniqueId) {
        this.fieldTipUniqueId = fieldTipUniqueId;
    }
}
