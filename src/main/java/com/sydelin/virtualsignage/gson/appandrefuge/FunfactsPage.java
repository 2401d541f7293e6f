package com.sydelin.virtualsignage.gson.appandrefuge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One fun facts page: its patterns and the grid images as one comma-separated string of URLs,
 * which may be null or the text "null".
 */
public class FunfactsPage {

    @SerializedName("pageid")
    @Expose
    private String pageid;
    @SerializedName("heading")
    @Expose
    private String heading;
    /**
     * Image URLs joined by commas in one string. Check for null and for the text "null" before
     * splitting.
     */
    @SerializedName("gridimages")
    @Expose
    private String gridimages;
    /**
     * Null when the key is absent.
     */
    @SerializedName("patterns")
    @Expose
    private List<FunfactsPatterns> patterns;

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getGridimages() {
        return gridimages;
    }

    public List<FunfactsPatterns> getPatterns() {
        return patterns;
    }

    public void setPatterns(List<FunfactsPatterns> patterns) {
        this.patterns = patterns;
    }
}
