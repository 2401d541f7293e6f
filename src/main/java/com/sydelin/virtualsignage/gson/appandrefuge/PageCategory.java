/*
 * Maps one information page object from JSON onto Strings and two lists. Gson builds a Pattern for
 * each entry of the "patterns" array and a String for each entry of "images", keeping the array
 * order.
 */
package com.sydelin.virtualsignage.gson.appandrefuge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One information page. html "0" marks a page built from patterns; otherwise heading holds the
 * page's HTML and images the URLs it refers to.
 */
public class PageCategory {

    @SerializedName("pageid")
    @Expose
    private String pageid;
    /**
     * Compared as text. A JSON number 0 is also read into this String as "0", while a missing key
     * leaves null, which equals no String.
     */
    @SerializedName("html")
    @Expose
    private String html;
    @SerializedName("heading")
    @Expose
    private String heading;
    /**
     * The server's timestamp kept as text; nothing here parses it into a date.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("patterns")
    @Expose
    private List<Pattern> patterns;
    /**
     * Null when the key is missing and empty when the JSON array is empty, so a loop over it must
     * handle both.
     */
    @SerializedName("images")
    @Expose
    private List<String> images;

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getHtml() {
        return html;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<Pattern> getPatterns() {
        return patterns;
    }

    public void setPatterns(List<Pattern> patterns) {
        this.patterns = patterns;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
