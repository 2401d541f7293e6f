/*
 * Plain mutable bean for one information page record: a nullable Long id, page and refuge numbers,
 * an isHtml value and display text. It has no behaviour beyond getters and setters and no
 * validation.
 */
package com.sydelin.virtualsignage.db.dao;

public class InformationPage {

    /**
     * id is boxed and can be null, unlike pageId and refugeId.
     */
    private Long id;
    /**
     * pageId and refugeId are primitive ints, so they read 0, not null, when the no-argument or
     * id-only constructor is used and they are never set.
     */
    private int pageId;
    private int refugeId;
    /**
     * isHtml is a boxed Integer and may be null, so callers unboxing it must check first.
     */
    private Integer isHtml;
    private String heading;
    private String additionalInfo;
    private String informationPageType;

    public InformationPage() {
    }

    public InformationPage(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument to the field of the same name with no checks, so null Integer and
     * String arguments are stored as given.
     */
    public InformationPage(Long id, int pageId, int refugeId, Integer isHtml, String heading, String additionalInfo, String informationPageType) {
        this.id = id;
        this.pageId = pageId;
        this.refugeId = refugeId;
        this.isHtml = isHtml;
        this.heading = heading;
        this.additionalInfo = additionalInfo;
        this.informationPageType = informationPageType;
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

    public Integer getIsHtml() {
        return isHtml;
    }

    public void setIsHtml(Integer isHtml) {
        this.isHtml = isHtml;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getInformationPageType() {
        return informationPageType;
    }

    public void setInformationPageType(String informationPageType) {
        this.informationPageType = informationPageType;
    }
}
