/*
 * Holds one row of the FIELD_TIPS table as read and written by FieldTipsDao. Wrapper-typed fields
 * can be null and map to columns that allow NULL, while userId and refugeId are plain ints that
 * are 0 until set, matching the table's two NOT NULL columns.
 */
package com.sydelin.virtualsignage.db.dao;

/**
 * Entity mapped to table "FIELD_TIPS".
 */
public class FieldTips {

    /**
     * The primary key; null until the entity is first inserted, when FieldTipsDao writes the new
     * row id here.
     */
    private Long fieldTipId;
    private Integer code;
    /**
     * Plain int, so it can never be null and is 0 on an entity made by the first two constructors;
     * FieldTipsDao binds it without a null check.
     */
    private int userId;
    private int refugeId;
    private String fieldDescription;
    private String message;
    private String imageUrl;
    private String userName;
    private String postedDate;
    private String createdDate;
    private String updatedDate;
    /**
     * Float rather than double, so a position keeps only float precision when it is stored and
     * read back.
     */
    private Float fieldTipLat;
    private Float fieldTipLon;
    private Integer inappropriate;
    private Integer isHelpful;
    /**
     * Kept as text, not as a boolean; FieldTipsDao stores whatever string it holds.
     */
    private String isAdminFieldTip;
    private String birdName;

    /**
     * Leaves every object field null and both int ids at 0.
     */
    public FieldTips() {
    }

    /**
     * Sets only the key; the other fields get the same defaults as the no-argument constructor.
     */
    public FieldTips(Long fieldTipId) {
        this.fieldTipId = fieldTipId;
    }

    /**
     * The parameter order follows the table's column order, which FieldTipsDao.readEntity relies
     * on when it passes cursor values by position.
     */
    public FieldTips(Long fieldTipId, Integer code, int userId, int refugeId, String fieldDescription, String message, String imageUrl, String userName, String postedDate, String createdDate, String updatedDate, Float fieldTipLat, Float fieldTipLon, Integer inappropriate, Integer isHelpful, String isAdminFieldTip, String birdName) {
        this.fieldTipId = fieldTipId;
        this.code = code;
        this.userId = userId;
        this.refugeId = refugeId;
        this.fieldDescription = fieldDescription;
        this.message = message;
        this.imageUrl = imageUrl;
        this.userName = userName;
        this.postedDate = postedDate;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.fieldTipLat = fieldTipLat;
        this.fieldTipLon = fieldTipLon;
        this.inappropriate = inappropriate;
        this.isHelpful = isHelpful;
        this.isAdminFieldTip = isAdminFieldTip;
        this.birdName = birdName;
    }

    public Long getFieldTipId() {
        return fieldTipId;
    }

    /**
     * FieldTipsDao calls this after an insert with the row id SQLite assigned.
     */
    public void setFieldTipId(Long fieldTipId) {
        this.fieldTipId = fieldTipId;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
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

    /**
     * A null value here makes FieldTipsDao leave the column NULL.
     */
    public void setFieldTipLat(Float fieldTipLat) {
        this.fieldTipLat = fieldTipLat;
    }

    public Float getFieldTipLon() {
        return fieldTipLon;
    }

    public void setFieldTipLon(Float fieldTipLon) {
        this.fieldTipLon = fieldTipLon;
    }

    public Integer getInappropriate() {
        return inappropriate;
    }

    public void setInappropriate(Integer inappropriate) {
        this.inappropriate = inappropriate;
    }

    public Integer getIsHelpful() {
        return isHelpful;
    }

    public void setIsHelpful(Integer isHelpful) {
        this.isHelpful = isHelpful;
    }

    public String getIsAdminFieldTip() {
        return isAdminFieldTip;
    }

    public void setIsAdminFieldTip(String isAdminFieldTip) {
        this.isAdminFieldTip = isAdminFieldTip;
    }

    public String getBirdName() {
        return birdName;
    }

    public void setBirdName(String birdName) {
        this.birdName = birdName;
    }
}
