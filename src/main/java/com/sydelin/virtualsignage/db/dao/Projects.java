/*
 * Holds one project's names, two map icon values, and the identifiers and store URLs for its iOS
 * and Android apps, with empty, id-only and full constructors and plain accessors. Nothing is
 * validated or derived; each getter returns exactly what the constructor or setter stored.
 */
package com.sydelin.virtualsignage.db.dao;

public class Projects {

/**
 * Every field is a reference type, so this leaves all nine null.
 */
public Projects() {
}

/**
 * Only projectId is set; the eight String fields remain null until their setters are called.
 */
public Projects(Long projectId) {
        this.projectId = projectId;
    }

/**
 * Eight consecutive String parameters follow the id, so a misplaced argument, such as iosUrl and
 * packageName swapped, compiles cleanly and is stored silently.
 */
public Projects(Long projectId, String projectName, String displayName, String mapIcon, String whiteMapIcon, String iosAppId, String iosUrl, String packageName, String playStoreUrl) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.displayName = displayName;
        this.mapIcon = mapIcon;
        this.whiteMapIcon = whiteMapIcon;
        this.iosAppId = iosAppId;
        this.iosUrl = iosUrl;
        this.packageName = packageName;
        this.playStoreUrl = playStoreUrl;
    }

/**
 * The fields are declared after the constructors; Java initializes them before any constructor
 * body runs, so this order has no effect.
 */
private Long projectId;
    private String projectName;
    private String displayName;
    /**
     * mapIcon and whiteMapIcon are independent strings, and neither falls back to the other when
     * null.
     */
    private String mapIcon;
    private String whiteMapIcon;
    private String iosAppId;
    private String iosUrl;
    private String packageName;
    private String playStoreUrl;

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(String mapIcon) {
        this.mapIcon = mapIcon;
    }

    public String getWhiteMapIcon() {
        return whiteMapIcon;
    }

    public void setWhiteMapIcon(String whiteMapIcon) {
        this.whiteMapIcon = whiteMapIcon;
    }

    public String getIosAppId() {
        return iosAppId;
    }

    public void setIosAppId(String iosAppId) {
        this.iosAppId = iosAppId;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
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

}
