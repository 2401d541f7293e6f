/*
 * Maps one point of interest from the points-of-interest answer onto String fields and a nested
 * pattern list. Gson fills each field from the key in its SerializedName. A missing key leaves the
 * field null, and a JSON number or boolean is stored as its text. Nested "patterns" objects become
 * PoiPattern instances in the order of the JSON array. Nothing in the class parses, validates or
 * converts a value; every accessor passes the String through unchanged.
 */
package com.sydelin.virtualsignage.gson.pois;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One point of interest of refuges/get-points-of-interests. Numbers and flags arrive as strings;
 * facilities is a comma-separated list.
 */
public class PointOfInterest {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * lat and lon are text, so parse them before placing the point on a map.
     * Double.parseDouble("47.5") gives 47.5, an empty String throws NumberFormatException, and
     * null throws NullPointerException.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    /**
     * Links the point to its refuge by id, kept as text.
     */
    @SerializedName("refuge_id")
    @Expose
    private String refugeId;
    /**
     * Split on commas to get the single entries: "x,y" gives "x" and "y". Trim each part in case
     * of spaces, and treat null or an empty String as no facilities.
     */
    @SerializedName("facilities")
    @Expose
    private String facilities;
    @SerializedName("users_id")
    @Expose
    private String usersId;
    /**
     * approved, refuge_admin and global_admin are flags kept as text. Compare them as Strings, not
     * as booleans, and expect null when a key is absent.
     */
    @SerializedName("approved")
    @Expose
    private String approved;
    @SerializedName("refuge_admin")
    @Expose
    private String refugeAdmin;
    @SerializedName("global_admin")
    @Expose
    private String globalAdmin;
    /**
     * Kept apart from users_id; both are stored exactly as the server sends them.
     */
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Kept as text like the other flags; nothing here filters removed points out of a list.
     */
    @SerializedName("removed")
    @Expose
    private String removed;
    /**
     * Null when the key is missing; an empty JSON array gives an empty list.
     */
    @SerializedName("patterns")
    @Expose
    private List<PoiPattern> patterns;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(String refugeId) {
        this.refugeId = refugeId;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public String getRefugeAdmin() {
        return refugeAdmin;
    }

    public void setRefugeAdmin(String refugeAdmin) {
        this.refugeAdmin = refugeAdmin;
    }

    public String getGlobalAdmin() {
        return globalAdmin;
    }

    public void setGlobalAdmin(String globalAdmin) {
        this.globalAdmin = globalAdmin;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getRemoved() {
        return removed;
    }

    public void setRemoved(String removed) {
        this.removed = removed;
    }

    public List<PoiPattern> getPatterns() {
        return patterns;
    }

    public void setPatterns(List<PoiPattern> patterns) {
        this.patterns = patterns;
    }
}
