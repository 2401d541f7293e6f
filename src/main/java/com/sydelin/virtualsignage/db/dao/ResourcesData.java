/*
 * Holds one row of the RESOURCES_DATA table as a plain object with a field, getter and setter per
 * column, filled by ResourcesDataDao through the full constructor or the setters. Every field is a
 * wrapper or String, so any of them can be null, matching a table with no NOT NULL columns.
 */
package com.sydelin.virtualsignage.db.dao;

/**
 * Entity mapped to table "RESOURCES_DATA".
 */
public class ResourcesData {

    /**
     * Null before an insert; the DAO sets it to the row id afterwards.
     */
    private Long id;
    private Integer resourceId;
    /**
     * Unlike the other refuge tables, refugeId here is an Integer and may be null.
     */
    private Integer refugeId;
    private String resourceType;
    private String fileName;
    /**
     * orderId is a String, so any ordering on it is textual.
     */
    private String orderId;
    private String updatedAt;

    public ResourcesData() {
    }

    public ResourcesData(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches ResourcesDataDao's column ordinals 0 to 6, which readEntity relies
     * on when passing cursor values.
     */
    public ResourcesData(Long id, Integer resourceId, Integer refugeId, String resourceType, String fileName, String orderId, String updatedAt) {
        this.id = id;
        this.resourceId = resourceId;
        this.refugeId = refugeId;
        this.resourceType = resourceType;
        this.fileName = fileName;
        this.orderId = orderId;
        this.updatedAt = updatedAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public Integer getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(Integer refugeId) {
        this.refugeId = refugeId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
