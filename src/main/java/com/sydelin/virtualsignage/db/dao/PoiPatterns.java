/*
 * Holds one row of the POI_PATTERNS table as a plain object with getters and setters and no logic
 * of its own. Every field uses a wrapper type, so each one can be null to stand for a missing or
 * NULL value.
 */
package com.sydelin.virtualsignage.db.dao;

/**
 * Entity mapped to table "POI_PATTERNS".
 */
public class PoiPatterns {

    private Long patternId;
    private String topDescription;
    private String bottomDescription;
    private String image;
    private Long poiId;
    private String createdAt;
    private String updatedAt;
    /**
     * order and isRemoved are boxed Integers, so an unset value reads as null rather than 0.
     */
    private Integer order;
    private Integer isRemoved;

    public PoiPatterns() {
    }

    /**
     * Sets only patternId and leaves every other field null.
     */
    public PoiPatterns(Long patternId) {
        this.patternId = patternId;
    }

    /**
     * Assigns all nine fields in declaration order. Callers must keep to this order, because
     * several neighbouring parameters share a type and a swapped argument would still compile.
     */
    public PoiPatterns(Long patternId, String topDescription, String bottomDescription, String image, Long poiId, String createdAt, String updatedAt, Integer order, Integer isRemoved) {
        this.patternId = patternId;
        this.topDescription = topDescription;
        this.bottomDescription = bottomDescription;
        this.image = image;
        this.poiId = poiId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.order = order;
        this.isRemoved = isRemoved;
    }

    public Long getPatternId() {
        return patternId;
    }

    public void setPatternId(Long patternId) {
        this.patternId = patternId;
    }

    public String getTopDescription() {
        return topDescription;
    }

    public void setTopDescription(String topDescription) {
        this.topDescription = topDescription;
    }

    public String getBottomDescription() {
        return bottomDescription;
    }

    public void setBottomDescription(String bottomDescription) {
        this.bottomDescription = bottomDescription;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getPoiId() {
        return poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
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

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getIsRemoved() {
        return isRemoved;
    }

    public void setIsRemoved(Integer isRemoved) {
        this.isRemoved = isRemoved;
    }
}
