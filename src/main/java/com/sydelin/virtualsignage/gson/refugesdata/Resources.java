/*
 * Maps the resources block in two levels: a success value and, under "data", a ResourcesBody. That
 * body pairs a list of ResourceData with a list of image URL lists.
 */
package com.sydelin.virtualsignage.gson.refugesdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "resources" block of the refuge data response.
 */
public class Resources {

    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Null when the response has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private ResourcesBody data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ResourcesBody getData() {
        return data;
    }

    public void setData(ResourcesBody data) {
        this.data = data;
    }

    /**
     * The "data" object: the resources, and per resource (same index) the URLs of its images.
     */
    public static class ResourcesBody {

        /**
         * Same key "data" as the outer field, one level deeper, here holding the list of
         * resources.
         */
        @SerializedName("data")
        @Expose
        private List<ResourceData> data;
        /**
         * Index i here belongs to data.get(i); e.g. images.get(2) lists the URLs for the third
         * resource. Nothing here checks that both lists have the same length, so bound-check i
         * against both.
         */
        @SerializedName("images")
        @Expose
        private List<List<String>> images;

        public List<ResourceData> getData() {
            return data;
        }

        public void setData(List<ResourceData> data) {
            this.data = data;
        }

        public List<List<String>> getImages() {
            return images;
        }

        public void setImages(List<List<String>> images) {
            this.images = images;
        }
    }
}
