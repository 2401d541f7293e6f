/*
 * Holds a record id, a refuge id and an image count, with empty, id-only and full constructors.
 */
package com.sydelin.virtualsignage.db.dao;

public class RefugeImageCount {

     private Long id;
     /**
      * This primitive int cannot be null and is 0 after the empty or id-only constructor.
      */
     private int refugeId;
     /**
      * The count is a boxed Integer, so null means unset rather than zero.
      */
     private Integer imagesCount;

    public RefugeImageCount() {
    }

    public RefugeImageCount(Long id) {
        this.id = id;
    }
    /**
     * refugeId is a primitive here, so passing a null Integer fails on unboxing.
     */
    public RefugeImageCount(Long id, int refugeId, Integer imagesCount) {
        this.id = id;
        this.refugeId = refugeId;
        this.imagesCount = imagesCount;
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

    public Integer getImagesCount() {
        return imagesCount;
    }

    public void setImagesCount(Integer imagesCount) {
        this.imagesCount = imagesCount;
    }

}
