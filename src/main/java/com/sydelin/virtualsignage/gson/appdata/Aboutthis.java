/*
 * Maps the about-this block in two levels. The outer object carries the success value, and its
 * "data" key holds a nested object whose own "data" key is the HTML string and whose "images" key
 * is a list of URL strings.
 */
package com.sydelin.virtualsignage.gson.appdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "aboutthis" block of the app data response.
 */
public class Aboutthis {

    /**
     * Kept as the text the server sends; nothing here turns it into a boolean.
     */
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Null when the response has no "data" key, so check it before going one level down.
     */
    @SerializedName("data")
    @Expose
    private AboutThisData data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public AboutThisData getData() {
        return data;
    }

    public void setData(AboutThisData data) {
        this.data = data;
    }

    /**
     * The "data" object: the about-this HTML and the URLs of its images.
     */
    public static class AboutThisData {

        /**
         * Same JSON key as the outer field, but here it is a String, so getData().getData()
         * reaches the HTML.
         */
        @SerializedName("data")
        @Expose
        private String data;
        @SerializedName("images")
        @Expose
        private List<String> images;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
