/*
 * Holds one row of the MY_PHOTOS table as plain fields with getters and setters. MyPhotosDao fills
 * it through the full constructor or the setters, and reads it back through the getters when
 * binding statements. Fields declared int correspond to NOT NULL columns and default to 0, while
 * the wrapper and String fields may be null, which the DAO stores as SQL NULL.
 */
package com.sydelin.virtualsignage.db.dao;

/**
 * Entity mapped to table "MY_PHOTOS".
 */
public class MyPhotos {

    /**
     * Null until the row is inserted; MyPhotosDao then writes the SQLite row id here through
     * setId.
     */
    private Long id;
    /**
     * Primitive, so it can never be null; the no-argument and id-only constructors leave it at 0,
     * and that 0 is what gets stored.
     */
    private int refugeId;
    private Integer contestId;
    private int userId;
    private String description;
    private String imageUrl;
    /**
     * Coordinates are kept as text, matching the TEXT columns in MY_PHOTOS; no numeric parsing
     * happens in this class.
     */
    private String latitude;
    private String longitude;
    private String updatedTime;
    private Integer uniqueId;
    private String uniqueKey;
    /**
     * A String rather than a boolean, stored in a TEXT column; nothing here gives it a default, so
     * it stays null unless set.
     */
    private String isSync;
    private Integer contest;
    /**
     * Boxed, so a missing value (null) stays distinct from a count of 0 after a round trip through
     * the table.
     */
    private Integer likesCount;
    private Integer isPublic;
    private Integer inappropriate;
    private Integer remove;

    /**
     * Leaves every reference field null and both int fields at 0, for callers that fill the object
     * through setters.
     */
    public MyPhotos() {
    }

    public MyPhotos(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is the MY_PHOTOS column order, and MyPhotosDao.readEntity passes values by
     * position. Reordering parameters would therefore silently swap fields of the same type, for
     * example description and imageUrl.
     */
    public MyPhotos(Long id, int refugeId, Integer contestId, int userId, String description, String imageUrl, String latitude, String longitude, String updatedTime, Integer uniqueId, String uniqueKey, String isSync, Integer contest, Integer likesCount, Integer isPublic, Integer inappropriate, Integer remove) {
        this.id = id;
        this.refugeId = refugeId;
        this.contestId = contestId;
        this.userId = userId;
        this.description = description;
        this.imageUrl = imageUrl;
        this.latitude = latitude;
        this.longitude = longitude;
        this.updatedTime = updatedTime;
        this.uniqueId = uniqueId;
        this.uniqueKey = uniqueKey;
        this.isSync = isSync;
        this.contest = contest;
        this.likesCount = likesCount;
        this.isPublic = isPublic;
        this.inappropriate = inappropriate;
        this.remove = remove;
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

    public Integer getContestId() {
        return contestId;
    }

    public void setContestId(Integer contestId) {
        this.contestId = contestId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public Integer getContest() {
        return contest;
    }

    public void setContest(Integer contest) {
        this.contest = contest;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public Integer getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Integer isPublic) {
        this.isPublic = isPublic;
    }

    public Integer getInappropriate() {
        return inappropriate;
    }

    public void setInappropriate(Integer inappropriate) {
        this.inappropriate = inappropriate;
    }

    public Integer getRemove() {
        return remove;
    }

    public void setRemove(Integer remove) {
        this.remove = remove;
    }
}
