/*
 * Holds one available site for display: refuge identity, images, coordinates and distance, plus
 * project, package and store details and a purchase flag. Every field is read and written through
 * plain accessors with no validation. The object fields stay null until set, while isFutureRefuge
 * defaults to false.
 */
package com.sydelin.virtualsignage.pojo;

public class AvailableSitesBean {
    private boolean isFutureRefuge;
    private String imageUrl, thumbImage, splashImage, refugeName, projectName, packageName, background, iconImage, projectDisplayName, playStoreUrl;
    private Integer refugeId, projectId;
    /**
     * These are boxed, so a site with no position or distance holds null rather than 0.
     */
    private Float latitude, longitude, distance;
    private Boolean purchased;

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

    public String getProjectDisplayName() {
        return projectDisplayName;
    }

    public void setProjectDisplayName(String projectDisplayName) {
        this.projectDisplayName = projectDisplayName;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    /**
     * Returns the boxed flag, which is null until one of the setters runs. Unboxing it into a
     * boolean at that point throws NullPointerException.
     */
    public Boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(Boolean purchased) {
        this.purchased = purchased;
    }

    /**
     * The match is case-sensitive: only the exact text "true" gives true, so "TRUE", "1" or "yes"
     * all give false. This overload always stores a non-null value, whereas the Boolean overload
     * stores whatever it is given, including null.
     */
    public void setPurchased(String purchased) {
        if (purchased.equals("true"))
            this.purchased = true;
        else
            this.purchased = false;
    }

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

    /**
     * Latitude and longitude are separate nullable Float values with no range check.
     */
    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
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

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }
}
