package com.sydelin.virtualsignage.gson.appandrefuge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "funfacts" block of the app and refuge data responses. FunFactsTypeAdapter builds it by hand;
 * the keys below are the ones it reads, so plain reflection maps the same JSON the same way.
 */
public class Funfacts {

    /**
     * success, code and message stay the raw strings of the response. Nothing here turns them into
     * a boolean or a number.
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
    @SerializedName("data")
    @Expose
    private FunfactsData funFactsData;
    /**
     * A missing "pages" key leaves this null when Gson maps by reflection, so check for null
     * before looping.
     */
    @SerializedName("pages")
    @Expose
    private List<FunfactsPage> funFactsPages;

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

    public void setFunFactsData(FunfactsData funFactsData) {
        this.funFactsData = funFactsData;
    }

    public List<FunfactsPage> getFunFactsPages() {
        return funFactsPages;
    }

    public void setFunFactsPages(List<FunfactsPage> funFactsPages) {
        this.funFactsPages = funFactsPages;
    }
}
