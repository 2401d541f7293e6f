/*
 * Gson model for how a path is drawn: a colour string, a file name and whether the line is dotted.
 * Gson fills the fields from the JSON keys named in the annotations and leaves any absent key as
 * null.
 */
package com.sydelin.virtualsignage.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Path {

    @SerializedName("pathColor")
    @Expose
    private String pathColor;
    @SerializedName("pathFileName")
    @Expose
    private String pathFileName;
    @SerializedName("pathDottedLines")
    @Expose
    private Boolean pathDottedLines;

    /**
     * 
     * @return
     *     The pathColor
     */
    public String getPathColor() {
        return pathColor;
    }

    /**
     * 
     * @param pathColor
     *     The pathColor
     */
    public void setPathColor(String pathColor) {
        this.pathColor = pathColor;
    }

    /**
     * 
     * @return
     *     The pathFileName
     */
    public String getPathFileName() {
        return pathFileName;
    }

    /**
     * 
     * @param pathFileName
     *     The pathFileName
     */
    public void setPathFileName(String pathFileName) {
        this.pathFileName = pathFileName;
    }

    /**
     * 
     * @return
     *     The pathDottedLines
     */
    public Boolean getPathDottedLines() {
        return pathDottedLines;
    }

    /**
     * 
     * @param pathDottedLines
     *     The pathDottedLines
     */
    public void setPathDottedLines(Boolean pathDottedLines) {
        this.pathDottedLines = pathDottedLines;
    }

}
