/*
 * Carries one refuge for a list item: id, name, image fields and distance, with future, downloaded
 * and purchased flags. Unlike AvailableSitesBean, the downloaded and purchased flags start as
 * false instead of null.
 */
package com.sydelin.virtualsignage.pojo;

public class HorizontalRefugeBean {

    /**
     * This flag is a primitive, so it can never be null, unlike the two flags below.
     */
    private boolean isFutureRefuge = false;
    /**
     * These are boxed but default to false, so a fresh object reports false. Passing null to a
     * setter makes the matching getter return null from then on.
     */
    private Boolean isDownloaded = false, isPurchased = false;
    private Integer refugeId;
    private String refugeName, thumbImage, splashImage, imageUrl, background;
    /**
     * Null until set, since there is no default distance.
     */
    private Float distance;


    public boolean isFutureRefuge() {
        return isFutureRefuge;
    }

    public void setFutureRefuge(boolean futureRefuge) {
        isFutureRefuge = futureRefuge;
    }

    public Integer getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(Integer refugeId) {
        this.refugeId = refugeId;
    }

    public String getRefugeName() {
        return refugeName;
    }

    public void setRefugeName(String refugeName) {
        this.refugeName = refugeName;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getSplashImage() {
        return splashImage;
    }

    public void setSplashImage(String splashImage) {
        this.splashImage = splashImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Boolean getDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(Boolean downloaded) {
        isDownloaded = downloaded;
    }

    public Boolean getPurchased() {
        return isPurchased;
    }

    public void setPurchased(Boolean purchased) {
        isPurchased = purchased;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }
}
