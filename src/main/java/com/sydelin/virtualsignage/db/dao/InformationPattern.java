/*
 * Plain mutable bean for one information pattern record, tying a patternId to a page and a refuge
 * and carrying an orderOf value, a description, an image reference and an update time as text.
 * Only getters and setters act on it, and no field is validated or derived.
 */
package com.sydelin.virtualsignage.db.dao;

public class InformationPattern {

    /**
     * id is a nullable Long, while patternId, pageId and refugeId below are primitive ints that
     * stay 0 until set when the short constructors are used.
     */
    private Long id;
    private int patternId;
    private int pageId;
    private int refugeId;
    /**
     * orderOf is boxed, so it can be null, and nothing in this class sorts by it or checks its
     * range.
     */
    private Integer orderOf;
    private String description;
    private String image;
    /**
     * updatedTime is held as a String and is never parsed here.
     */
    private String updatedTime;

    public InformationPattern() {
    }

    public InformationPattern(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument to the field of the same name with no checks; null is accepted for
     * every boxed or String argument.
     */
    public InformationPattern(Long id, int patternId, int pageId, int refugeId, Integer orderOf, String description, String image, String updatedTime) {
        this.id = id;
        this.patternId = patternId;
        this.pageId = pageId;
        this.refugeId = refugeId;
        this.orderOf = orderOf;
        this.description = description;
        this.image = image;
        this.updatedTime = updatedTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPatternId() {
        return patternId;
    }

    public void setPatternId(int patternId) {
        this.patternId = patternId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(int refugeId) {
        this.refugeId = refugeId;
    }

    public Integer getOrderOf() {
        return orderOf;
    }

    public void setOrderOf(Integer orderOf) {
        this.orderOf = orderOf;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
