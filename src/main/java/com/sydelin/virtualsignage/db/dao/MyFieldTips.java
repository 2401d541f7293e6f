/*
 * Plain mutable bean for one field tip: who posted it and for which refuge, its description, image
 * URL, coordinates, identifiers, like count and several status values. Only getters and setters
 * act on it, with no validation. userId and refugeId are primitive ints and read 0 until set,
 * while every other field starts as null with the short constructors.
 */
package com.sydelin.virtualsignage.db.dao;

public class MyFieldTips {

    /**
     * fieldTipId is boxed, so it can be null before a value is given.
     */
    private Long fieldTipId;
    /**
     * userId and refugeId cannot hold null and default to 0.
     */
    private int userId;
    private int refugeId;
    private String fieldDescription;
    private String imageUrl;
    private String updatedDate;
    /**
     * Coordinates are Floats, so a value near 12 is stored in steps of about 0.000001 and finer
     * digits are lost.
     */
    private Float fieldTipLat;
    private Float fieldTipLon;
    private Integer uniqueId;
    private String uniqueKey;
    /**
     * likesCount is a boxed Integer and may be null rather than 0, so it needs a null check before
     * unboxing.
     */
    private Integer likesCount;
    /**
     * The status fields mix types: isSync is a String, while inappropriate and isRemoved are
     * Integers; all three may be null.
     */
    private String isSync;
    private Integer inappropriate;
    private Integer isRemoved;
    private String bird;

    public MyFieldTips() {
    }

    public MyFieldTips(Long fieldTipId) {
        this.fieldTipId = fieldTipId;
    }

    /**
     * Assigns all fifteen fields in declaration order without checks; userId and refugeId are int
     * parameters, so passing a null Integer for either throws a NullPointerException on unboxing.
     */
    public MyFieldTips(Long fieldTipId, int userId, int refugeId, String fieldDescription, String imageUrl, String updatedDate, Float fieldTipLat, Float fieldTipLon, Integer uniqueId, String uniqueKey, Integer likesCount, String isSync, Integer inappropriate, Integer isRemoved, String bird) {
        this.fieldTipId = fieldTipId;
        this.userId = userId;
        this.refugeId = refugeId;
        this.fieldDescription = fieldDescription;
        this.imageUrl = imageUrl;
        this.updatedDate = updatedDate;
        this.fieldTipLat = fieldTipLat;
        this.fieldTipLon = fieldTipLon;
        this.uniqueId = uniqueId;
        this.uniqueKey = uniqueKey;
        this.likesCount = likesCount;
        this.isSync = isSync;
        this.inappropriate = inappropriate;
        this.isRemoved = isRemoved;
        this.bird = bird;
    }

    public Long getFieldTipId() {
        return fieldTipId;
    }

    public void setFieldTipId(Long fieldTipId) {
        this.fieldTipId = fieldTipId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(int refugeId) {
        this.refugeId = refugeId;
    }

    public String getFieldDescription() {
        return fieldDescription;
    }

    public void setFieldDescription(String fieldDescription) {
        this.fieldDescription = fieldDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Float getFieldTipLat() {
        return fieldTipLat;
    }

    public void setFieldTipLat(Float fieldTipLat) {
        this.fieldTipLat = fieldTipLat;
    }

    public Float getFieldTipLon() {
        return fieldTipLon;
    }

    public void setFieldTipLon(Float fieldTipLon) {
        this.fieldTipLon = fieldTipLon;
    }

    public Integer getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(Integer uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public Integer getInappropriate() {
        return inappropriate;
    }

    public void setInappropriate(Integer inappropriate) {
        this.inappropriate = inappropriate;
    }

    public Integer getIsRemoved() {
        return isRemoved;
    }

    public void setIsRemoved(Integer isRemoved) {
        this.isRemoved = isRemoved;
    }

    public String getBird() {
        return bird;
    }

    public void setBird(String bird) {
        this.bird = bird;
    }
}
