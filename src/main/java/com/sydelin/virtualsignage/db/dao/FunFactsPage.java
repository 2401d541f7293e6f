/*
 * Plain data holder for one row of FUN_FACTS_PAGE, filled and read through its accessors by
 * FunFactsPageDao. The Long id stays null until the row is inserted, when the DAO writes the
 * generated row id back into it. pageId and refugeId are primitive ints because their columns are
 * NOT NULL, while the three strings may be null and are then stored as SQL NULL.
 */
package com.sydelin.virtualsignage.db.dao;

/**
 * Entity mapped to table "FUN_FACTS_PAGE".
 */
public class FunFactsPage {

    /**
     * Boxed so that null can stand for a row that has no key yet; the DAO binds nothing for a null
     * id.
     */
    private Long id;
    private int pageId;
    private int refugeId;
    private String template;
    private String grid;
    private String additionalInfo;

    public FunFactsPage() {
    }

    public FunFactsPage(Long id) {
        this.id = id;
    }

    public FunFactsPage(Long id, int pageId, int refugeId, String template, String grid, String additionalInfo) {
        this.id = id;
        this.pageId = pageId;
        this.refugeId = refugeId;
        this.template = template;
        this.grid = grid;
        this.additionalInfo = additionalInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getGrid() {
        return grid;
    }

    public void setGrid(String grid) {
        this.grid = grid;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
