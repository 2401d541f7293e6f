/*
 * Holds one row of the TIME_STAMPS table as TimeStampsDao reads and writes it, with columns in the
 * order id, refugeId, userId, title, currentTime. Every field is a nullable wrapper or a string,
 * and a null field is stored as SQL NULL.
 */
package com.sydelin.virtualsignage.db.dao;

/**
 * Entity mapped to table "TIME_STAMPS".
 */
public class TimeStamps {

    /**
     * Primary key; it stays null until the first insert, when TimeStampsDao.updateKeyAfterInsert
     * sets it to the row id SQLite assigned.
     */
    private Long id;
    private Integer refugeId;
    private Integer userId;
    private String title;
    private String currentTime;

    public TimeStamps() {
    }

    public TimeStamps(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the cursor column order that TimeStampsDao.readEntity reads.
     */
    public TimeStamps(Long id, Integer refugeId, Integer userId, String title, String currentTime) {
        this.id = id;
        this.refugeId = refugeId;
        this.userId = userId;
        this.title = title;
        this.currentTime = currentTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(Integer refugeId) {
        this.refugeId = refugeId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
