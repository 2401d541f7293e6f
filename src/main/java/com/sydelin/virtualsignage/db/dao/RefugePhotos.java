/*
 * Holds one row of the REFUGE_PHOTOS table as a plain object with a field, getter and setter per
 * column, filled by RefugePhotosDao through the full constructor or the setters. Primitive int
 * fields match NOT NULL columns, while the wrapper and String fields may hold null to stand for a
 * NULL column.
 */
package com.sydelin.virtualsignage.db.dao;

/**
 * Entity mapped to table "REFUGE_PHOTOS".
 */
public class RefugePhotos {

    /**
     * Boxed so it can stay null before an insert, when the database assigns the row id.
     */
    private Long id;
    /**
     * refugeId and photoId are primitives because their columns are NOT NULL; on a new object they
     * start at 0 until set.
     */
    private int refugeId;
    private int photoId;
    private Integer contestId;
    private Integer userId;
    private String userName;
    private String description;
    private String imageUrl;
    /**
     * latitude and longitude are kept as Strings and stored in TEXT columns, so no numeric
     * conversion happens here.
     */
    private String latitude;
    private String longitude;
    private String updatedTime;
    private String featuredPhotos;
    /**
     * isHelpful and isInappropriate are Integers, so null is a separate state from any number.
     */
    private Integer isHelpful;
    private Integer isInappropriate;

    /**
     * Leaves every field at its Java default: null for objects and 0 for refugeId and photoId.
     */
    public RefugePhotos() {
    }

    /**
     * Sets only the key; the other fields keep their defaults until set.
     */
    public RefugePhotos(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the DAO's column ordinals 0 to 13, which readEntity depends on when
     * it passes cursor values positionally.
     */
    public RefugePhotos(Long id, int refugeId, int photoId, Integer contestId, Integer userId, String userName, String description, String imageUrl, String latitude, String longitude, String updatedTime, String featuredPhotos, Integer isHelpful, Integer isInappropriate) {
        this.id = id;
        this.refugeId = refugeId;
        this.photoId = photoId;
        this.contestId = contestId;
        this.userId = userId;
        this.userName = userName;
        this.description = description;
        this.imageUrl = imageUrl;
        this.latitude = latitude;
        this.longitude = longitude;
        this.updatedTime = updatedTime;
        this.featuredPhotos = featuredPhotos;
        this.isHelpful = isHelpful;
        this.isInappropriate = isInappropriate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(int refugeId) {
        this.refugeId = refugeId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public Integer getContestId() {
        return contestId;
    }

    public void setContestId(Integer contestId) {
        this.contestId = contestId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getFeaturedPhotos() {
        return featuredPhotos;
    }

    public void setFeaturedPhotos(String featuredPhotos) {
        this.featuredPhotos = featuredPhotos;
    }

    public Integer getIsHelpful() {
        return isHelpful;
    }

    public void setIsHelpful(Integer isHelpful) {
        this.isHelpful = isHelpful;
    }

    public Integer getIsInappropriate() {
        return isInappropriate;
    }

    public void setIsInappropriate(Integer isInappropriate) {
        this.isInappropriate = isInappropriate;
    }
}
