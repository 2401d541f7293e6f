/*
 * Gson model for one project entry: display name, web and store URLs, map icons and the list of
 * Refuge objects found under "refuges". All scalar values are held as strings and stay null when
 * their key is absent from the JSON.
 */
package com.sydelin.virtualsignage.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Project {

    @SerializedName("project")
    @Expose
    private String project;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("map_icon")
    @Expose
    private String mapIcon;
    @SerializedName("refuges")
    @Expose
    private List<Refuge> refuges = null;

    @SerializedName("android_url")
    @Expose
    private String androidUrl;

    /**
     * iOS store id and URL are carried next to the Android URL, so one record holds the links for
     * both stores.
     */
    @SerializedName("ios_app_id")
    @Expose
    private String iosAppId;
    @SerializedName("ios_url")
    @Expose
    private String iosUrl;

    /**
     * Filled from "android_package_name" and read back through getPackageName and setPackageName.
     */
    @SerializedName("android_package_name")
    @Expose
    private String packageName;

    /**
     * White variant of the map icon, held apart from mapIcon so either can be picked at display
     * time.
     */
    @SerializedName("map_icon_white")
    @Expose
    private String whiteMapIcon;

    @SerializedName("android_package_name")
    public String getProject() {

        return project;
    }

    public void setProject(String project) {

        this.project = project;
    }

    public String getId() {

        return id;
    }

    public void setId(String id) {

        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(String mapIcon) {
        this.mapIcon = mapIcon;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<Refuge> getRefuges() {
        return refuges;
    }

    public void setRefuges(List<Refuge> refuges) {
        this.refuges = refuges;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getWhiteMapIcon() {

        return whiteMapIcon;
    }

    public void setWhiteMapIcon(String whiteMapIcon) {

        this.whiteMapIcon = whiteMapIcon;
    }

    public String getAndroidUrl() {

        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {

        this.androidUrl = androidUrl;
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
}
