/*
 * Data holder for one row of FUTURE_REFUGES. Unlike the other entities here it has no Long id
 * field and no one-argument constructor. Every field is a boxed or reference type, so any of them,
 * refugeId included, can be null, and a no-arg instance starts with all of them null. Setters keep
 * values exactly as given, with no checks or conversion.
 */
package com.sydelin.virtualsignage.db.dao;

/**
 * Entity mapped to table "FUTURE_REFUGES".
 */
public class FutureRefuges {

    private Integer refugeId;
    private Integer projectId;
    /**
     * Float, not Double, so coordinates carry single precision; a double must be narrowed before
     * it is stored here.
     */
    private Float latitude;
    private Float longitude;
    private String name;
    private String thumbImage;
    private String updatedTime;
    /**
     * A String rather than a boolean, and this class does not interpret its content.
     */
    private String isRemoved;

    public FutureRefuges() {
    }

    public FutureRefuges(Integer refugeId, Integer projectId, Float latitude, Float longitude, String name, String thumbImage, String updatedTime, String isRemoved) {
        this.refugeId = refugeId;
        this.projectId = projectId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.thumbImage = thumbImage;
        this.updatedTime = updatedTime;
        this.isRemoved = isRemoved;
    }

    public Integer getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(Integer refugeId) {
        this.refugeId = refugeId;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getIsRemoved() {
        return isRemoved;
    }

    public void setIsRemoved(String isRemoved) {
        this.isRemoved = isRemoved;
    }
}
