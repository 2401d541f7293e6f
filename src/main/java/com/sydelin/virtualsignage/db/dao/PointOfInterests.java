/*
 * A plain data holder for one point of interest: fifteen private fields with matching getters and
 * setters, plus three constructors. The no-argument constructor leaves every field null, the
 * single-argument one sets only poiId, and the fifteen-argument one sets every field. Every field
 * is a boxed type, so any of them, including the coordinates and the numeric flags, can be null.
 * The class does not check or convert any value.
 */
package com.sydelin.virtualsignage.db.dao;

public class PointOfInterests {

    /**
     * This is a boxed Long, so it stays null until assigned; the key-only constructor is the
     * shortest way to set it.
     */
    private Long poiId;
    /**
     * POI Title
     */
    private String title;
    /**
     * Latitude and longitude are separate nullable Doubles, and nothing here checks their ranges
     * or that both are set together.
     */
    private Double latitude;
    private Double longitude;
    private Long refugeId;
    /**
     * Both timestamps are kept as raw strings and are never parsed, so any format passes through
     * unchanged.
     */
    private String createdAt;
    private String updatedAt;
    private String facilities;
    private Integer userId;
    /**
     * approved, refugeAdmin, globalAdmin and isRemoved are nullable Integers with no enforced
     * value set; the class stores whatever number it is given.
     */
    private Integer approved;
    private Integer refugeAdmin;
    private Integer globalAdmin;
    private String createdBy;
    private Integer iconId;
    private Integer isRemoved;

    public PointOfInterests() {
    }

    public PointOfInterests(Long poiId) {
        this.poiId = poiId;
    }

    /**
     * Several neighbouring parameters share a type, such as latitude and longitude or createdAt
     * and updatedAt, so swapped arguments compile without error. Callers must follow this exact
     * order.
     */
    public PointOfInterests(Long poiId, String title, Double latitude, Double longitude, Long refugeId, String createdAt, String updatedAt, String facilities, Integer userId, Integer approved, Integer refugeAdmin, Integer globalAdmin, String createdBy, Integer iconId, Integer isRemoved) {
        this.poiId = poiId;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.refugeId = refugeId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.facilities = facilities;
        this.userId = userId;
        this.approved = approved;
        this.refugeAdmin = refugeAdmin;
        this.globalAdmin = globalAdmin;
        this.createdBy = createdBy;
        this.iconId = iconId;
        this.isRemoved = isRemoved;
    }

    public Long getPoiId() {
        return poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    /**
     * 
     * @return
     *     POI Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     POI Title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(Long refugeId) {
        this.refugeId = refugeId;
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

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getApproved() {
        return approved;
    }

    public void setApproved(Integer approved) {
        this.approved = approved;
    }

    public Integer getRefugeAdmin() {
        return refugeAdmin;
    }

    public void setRefugeAdmin(Integer refugeAdmin) {
        this.refugeAdmin = refugeAdmin;
    }

    public Integer getGlobalAdmin() {
        return globalAdmin;
    }

    public void setGlobalAdmin(Integer globalAdmin) {
        this.globalAdmin = globalAdmin;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Integer getIconId() {
        return iconId;
    }

    public void setIconId(Integer iconId) {
        this.iconId = iconId;
    }

    public Integer getIsRemoved() {
        return isRemoved;
    }

    public void setIsRemoved(Integer isRemoved) {
        this.isRemoved = isRemoved;
    }

}
