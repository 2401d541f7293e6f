package com.sydelin.virtualsignage.gson.refugesdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of a refuge information block: the refuge's own images and birds.
 */
public class RefugeInformationData {

    /**
     * A second success flag, nested inside the outer block's data.
     */
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("refuge")
    @Expose
    private InformationRefugeData informationRefugeData;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public InformationRefugeData getInformationRefugeData() {
        return informationRefugeData;
    }

}
