/*
 * Holds the refuge information block: status text, the refuge's pages and its "data" object. Gson
 * builds pages and data as nested objects from the inner JSON objects of the same names. It leaves
 * either one null when its key is missing.
 */
package com.sydelin.virtualsignage.gson.refugesdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "information" block of the refuge data response. RefugeInformationTypeAdapter builds it by
 * hand from the same keys.
 */
public class RefugeInformation {

    /**
     * success, code and message are kept as text; a JSON number or boolean becomes its text.
     */
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("pages")
    @Expose
    private RefugeInformationPages pages;
    /**
     * Reach the refuge's own images and birds through getData().getInformationRefugeData(). Either
     * step can return null, so check both.
     */
    @SerializedName("data")
    @Expose
    private RefugeInformationData data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RefugeInformationPages getPages() {
        return pages;
    }

    public void setPages(RefugeInformationPages pages) {
        this.pages = pages;
    }

    public RefugeInformationData getData() {
        return data;
    }

    public void setData(RefugeInformationData data) {
        this.data = data;
    }
}
