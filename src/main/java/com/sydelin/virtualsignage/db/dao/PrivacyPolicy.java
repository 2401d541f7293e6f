/*
 * Holds one privacy policy text with its refuge id, refuge name and update time, and offers empty,
 * id-only and full constructors.
 */
package com.sydelin.virtualsignage.db.dao;

public class PrivacyPolicy {

    private Long id;
    /**
     * This is a primitive int, unlike the boxed id, so it cannot be null and reads 0 whenever a
     * constructor leaves it unset, including the no-argument and id-only ones.
     */
    private int refugeId;
    private String description;
    private String refugeName;
    /**
     * The update time is a plain string that is never parsed or checked.
     */
    private String updatedTime;

    public PrivacyPolicy() {
    }

    public PrivacyPolicy(Long id) {
        this.id = id;
    }

    /**
     * refugeId must be a real int here, so passing a null Integer would throw on unboxing.
     */
    public PrivacyPolicy(Long id, int refugeId, String description, String refugeName, String updatedTime) {
        this.id = id;
        this.refugeId = refugeId;
        this.description = description;
        this.refugeName = refugeName;
        this.updatedTime = updatedTime;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRefugeName() {
        return refugeName;
    }

    public void setRefugeName(String refugeName) {
        this.refugeName = refugeName;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }


}
