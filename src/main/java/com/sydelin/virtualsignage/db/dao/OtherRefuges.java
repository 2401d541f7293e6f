/*
 * Holds one refuge's description as a mutable bean: 26 private fields with a no-argument
 * constructor, a full positional constructor, and a getter and setter for each field. Nothing here
 * computes or checks anything; values go in and come out unchanged. Every field is a wrapper or a
 * String, so any of them can be null. Flags such as isPurchased, isInRefuge and isDataDownloaded
 * are kept as text, and the centre point uses Float while the min/max bounds use Double.
 */
package com.sydelin.virtualsignage.db.dao;

public class OtherRefuges {


    /**
     * Unlike MyFieldTips and NationalSightings, refugeId here is a nullable Integer, so an unset
     * refuge id is null rather than 0.
     */
    private Integer refugeId;
    private Integer projectId;
    /**
     * The centre coordinates are Float, with less precision than the Double min/max values below;
     * comparing the two mixes types.
     */
    private Float latitude;
    private Float longitude;
    /**
     * radius is an Integer, while bigRadius further down is a String, so code that compares them
     * has to parse bigRadius first.
     */
    private Integer radius;
    private String name;
    private String suggestion;
    private String imageUrl;
    private String thumbImage;
    private String splashImage;
    private String background;
    private String itemId;
    private String description;
    private String updatedTime;
    private String bigRadius;
    /**
     * Each is* field is a String flag. Its accepted values are whatever callers write, since this
     * class imposes none.
     */
    private String isPurchased;
    private String isInRefuge;
    private String isDataDownloaded;
    private String isNearGamePath;
    private String inAppPurchaseItemId;
    private String isWithInOuterRadius;
    private String gameImage;
    /**
     * The four min/max values are set independently, and nothing here requires minLatitude to be
     * at most maxLatitude or minLongitude to be at most maxLongitude.
     */
    private Double minLatitude;
    private Double minLongitude;
    private Double maxLatitude;
    private Double maxLongitude;

    /**
     * Leaves all 26 fields null.
     */
    public OtherRefuges() {
    }

    /**
     * Takes all 26 fields in declaration order. Adjacent String and Double parameters can be
     * swapped without a compile error, for example passing maxLatitude where minLatitude belongs.
     */
    public OtherRefuges(Integer refugeId, Integer projectId, Float latitude, Float longitude, Integer radius, String name, String suggestion, String imageUrl, String thumbImage, String splashImage, String background, String itemId, String description, String updatedTime, String bigRadius, String isPurchased, String isInRefuge, String isDataDownloaded, String isNearGamePath, String inAppPurchaseItemId, String isWithInOuterRadius, String gameImage, Double minLatitude, Double minLongitude, Double maxLatitude, Double maxLongitude) {
        this.refugeId = refugeId;
        this.projectId = projectId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.name = name;
        this.suggestion = suggestion;
        this.imageUrl = imageUrl;
        this.thumbImage = thumbImage;
        this.splashImage = splashImage;
        this.background = background;
        this.itemId = itemId;
        this.description = description;
        this.updatedTime = updatedTime;
        this.bigRadius = bigRadius;
        this.isPurchased = isPurchased;
        this.isInRefuge = isInRefuge;
        this.isDataDownloaded = isDataDownloaded;
        this.isNearGamePath = isNearGamePath;
        this.inAppPurchaseItemId = inAppPurchaseItemId;
        this.isWithInOuterRadius = isWithInOuterRadius;
        this.gameImage = gameImage;
        this.minLatitude = minLatitude;
        this.minLongitude = minLongitude;
        this.maxLatitude = maxLatitude;
        this.maxLongitude = maxLongitude;
    }

    /**
     * May return null; unboxing it into an int throws a NullPointerException.
     */
    public Integer getRefugeId() {
        return refugeId;
    }

    public void setRefugeId(Integer refugeId) {
        this.refugeId = refugeId;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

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

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * Returns the raw String as it was stored, which may be null or text that is not a number.
     */
    public String getBigRadius() {
        return bigRadius;
    }

    public void setBigRadius(String bigRadius) {
        this.bigRadius = bigRadius;
    }

    public String getIsPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(String isPurchased) {
        this.isPurchased = isPurchased;
    }

    public String getIsInRefuge() {
        return isInRefuge;
    }

    public void setIsInRefuge(String isInRefuge) {
        this.isInRefuge = isInRefuge;
    }

    public String getIsDataDownloaded() {
        return isDataDownloaded;
    }

    public void setIsDataDownloaded(String isDataDownloaded) {
        this.isDataDownloaded = isDataDownloaded;
    }

    public String getIsNearGamePath() {
        return isNearGamePath;
    }

    public void setIsNearGamePath(String isNearGamePath) {
        this.isNearGamePath = isNearGamePath;
    }

    public String getInAppPurchaseItemId() {
        return inAppPurchaseItemId;
    }

    public void setInAppPurchaseItemId(String inAppPurchaseItemId) {
        this.inAppPurchaseItemId = inAppPurchaseItemId;
    }

    public String getIsWithInOuterRadius() {
        return isWithInOuterRadius;
    }

    public void setIsWithInOuterRadius(String isWithInOuterRadius) {
        this.isWithInOuterRadius = isWithInOuterRadius;
    }

    public String getGameImage() {
        return gameImage;
    }

    public void setGameImage(String gameImage) {
        this.gameImage = gameImage;
    }

    /**
     * Returned as stored, so it is null unless the full constructor or the setter supplied it; the
     * other three bounds behave the same way.
     */
    public Double getMinLatitude() {
        return minLatitude;
    }

    public void setMinLatitude(Double minLatitude) {
        this.minLatitude = minLatitude;
    }

    public Double getMinLongitude() {
        return minLongitude;
    }

    public void setMinLongitude(Double minLongitude) {
        this.minLongitude = minLongitude;
    }

    public Double getMaxLatitude() {
        return maxLatitude;
    }

    public void setMaxLatitude(Double maxLatitude) {
        this.maxLatitude = maxLatitude;
    }

    public Double getMaxLongitude() {
        return maxLongitude;
    }

    public void setMaxLongitude(Double maxLongitude) {
        // Stores the value as given, with no check against minLongitude.
        this.maxLongitude = maxLongitude;
    }


}
