/*
 * Data holder for one row of FUN_FACTS_PATTERN, read and written through its accessors by
 * FunFactsPatternDao. id stays null until insertion, when the DAO stores the generated row id in
 * it. patternId, pageId and refugeId are primitive ints matching NOT NULL columns, so a fresh
 * instance holds 0 in each. orderOf and the six strings may be null, and the DAO writes null as
 * SQL NULL.
 */
package com.sydelin.virtualsignage.db.dao;

/**
 * Entity mapped to table "FUN_FACTS_PATTERN".
 */
public class FunFactsPattern {

    private Long id;
    private int patternId;
    private int pageId;
    private int refugeId;
    /**
     * Boxed, unlike the other int fields, because ORDER_OF has no NOT NULL constraint. Null here
     * is stored as NULL and read back as null.
     */
    private Integer orderOf;
    private String number;
    private String numberStyle;
    private String description;
    private String descriptionStyle;
    private String image;
    private String updatedTime;

    public FunFactsPattern() {
    }

    public FunFactsPattern(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the table's column order, and FunFactsPatternDao.readEntity relies on that
     * order when it builds an instance from a cursor row.
     */
    public FunFactsPattern(Long id, int patternId, int pageId, int refugeId, Integer orderOf, String number, String numberStyle, String description, String descriptionStyle, String image, String updatedTime) {
        this.id = id;
        this.patternId = patternId;
        this.pageId = pageId;
        this.refugeId = refugeId;
        this.orderOf = orderOf;
        this.number = number;
        this.numberStyle = numberStyle;
        this.description = description;
        this.descriptionStyle = descriptionStyle;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumberStyle() {
        return numberStyle;
    }

    public void setNumberStyle(String numberStyle) {
        this.numberStyle = numberStyle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionStyle() {
        return descriptionStyle;
    }

    public void setDescriptionStyle(String descriptionStyle) {
        this.descriptionStyle = descriptionStyle;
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
