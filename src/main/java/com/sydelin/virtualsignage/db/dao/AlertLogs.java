/*
 * Holds one alert log row as a plain mutable bean: a Long key, the owning refuge's id, a title, a
 * description, an update time kept as text and a sync flag, with no checks in any constructor or
 * setter.
 */
package com.sydelin.virtualsignage.db.dao;

public class AlertLogs {

    private Long id;
    private Long refugeId;
    private String title;
    private String description;
    /**
     * Kept as a String. Nothing in this class parses or validates its format.
     */
    private String updatedAt;
    private Boolean isInSync;

    /**
     * Leaves every field null, including isInSync, so a new bean has no key until one is set.
     */
    public AlertLogs() {
    }

    public AlertLogs(Long id) {
        this.id = id;
    }

    public AlertLogs(Long id, Long refugeId, String title, String description, String updatedAt, Boolean isInSync) {
        this.id = id;
        this.refugeId = refugeId;
        this.title = title;
        this.description = description;
        this.updatedAt = updatedAt;
        this.isInSync = isInSync;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(Long refugeId) {
        this.refugeId = refugeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns the boxed Boolean, which is null until set. Unboxing it straight into a boolean
     * would throw NullPointerException.
     */
    public Boolean getIsInSync() {
        return isInSync;
    }

    public void setIsInSync(Boolean isInSync) {
        this.isInSync = isInSync;
    }

}
