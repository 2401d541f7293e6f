/*
 * Carries one field tip between Gson, the app's screens and Android's Parcel. Gson fills the
 * annotated fields from JSON keys, while likesCount and calculatedDistance are set later on the
 * device. To pass a tip to another screen, writeToParcel flattens all fields in a fixed order, and
 * CREATOR rebuilds the tip through the Parcel constructor, which reads them back in that order. A
 * field added on one side must be added on the other at the same position, or every later field is
 * read shifted.
 */
package com.sydelin.virtualsignage.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a field tip of fieldtips/get-all-field-tips and get-national-wide-field-tips, also
 * built from cached rows and handed to the detail screen as a Parcelable. Ids, coordinates and the
 * "0"/"1" flags arrive as strings.
 */
public class FieldTip implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("users_id")
    @Expose
    private String usersId;
    @SerializedName("refuges_id")
    @Expose
    private String refugesId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("posted_on")
    @Expose
    private String postedOn;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Coordinates stay the strings sent, so readers must parse them and handle null when the key
     * is absent.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    /**
     * Kept as the string sent rather than a boolean; a missing key leaves it null.
     */
    @SerializedName("inappropriate")
    @Expose
    private String inappropriate;
    @SerializedName("helpful")
    @Expose
    private String helpful;
    @SerializedName("admin")
    @Expose
    private String admin;
    @SerializedName("bird")
    @Expose
    private String bird;
    @SerializedName("project")
    @Expose
    private String project;
    /**
     * May be missing; readers then use the default project.
     */
    @SerializedName("project_id")
    @Expose
    private String projectId;
    @SerializedName("refuge_name")
    @Expose
    private String refugeName;
    @SerializedName("removed")
    @Expose
    private String removed;
    /**
     * Set on the device from the user's own tips (MyFieldTips); not part of the JSON.
     */
    private Integer likesCount;
    /**
     * Distance in metres from the user, set on the device for sorting; not part of the JSON.
     */
    private Float calculatedDistance;

    public FieldTip() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected FieldTip(Parcel in) {
        // readString returns null where writeString wrote null, so absent JSON keys stay null on
        // the receiving side.
        id = in.readString();
        usersId = in.readString();
        refugesId = in.readString();
        description = in.readString();
        imageurl = in.readString();
        username = in.readString();
        postedOn = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        lat = in.readString();
        lon = in.readString();
        inappropriate = in.readString();
        helpful = in.readString();
        admin = in.readString();
        bird = in.readString();
        project = in.readString();
        projectId = in.readString();
        refugeName = in.readString();
        removed = in.readString();
        // readValue pairs with writeValue because the value may be null; the class loader lets
        // Parcel resolve the stored type, and the cast throws if the other side wrote a different
        // type.
        likesCount = (Integer) in.readValue(Integer.class.getClassLoader());
        calculatedDistance = (Float) in.readValue(Float.class.getClassLoader());
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted; the same fields are written in every context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(usersId);
        dest.writeString(refugesId);
        dest.writeString(description);
        dest.writeString(imageurl);
        dest.writeString(username);
        dest.writeString(postedOn);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(inappropriate);
        dest.writeString(helpful);
        dest.writeString(admin);
        dest.writeString(bird);
        dest.writeString(project);
        dest.writeString(projectId);
        dest.writeString(refugeName);
        dest.writeString(removed);
        // Unlike writeInt or writeFloat, writeValue records a type tag and accepts null, so a tip
        // with no likes count or distance comes back with null.
        dest.writeValue(likesCount);
        dest.writeValue(calculatedDistance);
    }

    /**
     * Parcelable requires this public static CREATOR field; Android looks it up by name to rebuild
     * tips from a Parcel.
     */
    public static final Creator<FieldTip> CREATOR = new Creator<FieldTip>() {
        @Override
        public FieldTip createFromParcel(Parcel in) {
            return new FieldTip(in);
        }

        @Override
        public FieldTip[] newArray(int size) {
            // Returns an array of nulls for Android to fill.
            return new FieldTip[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getRefugesId() {
        return refugesId;
    }

    public void setRefugesId(String refugesId) {
        this.refugesId = refugesId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPostedOn() {
        return postedOn;
    }

    public void setPostedOn(String postedOn) {
        this.postedOn = postedOn;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getInappropriate() {
        return inappropriate;
    }

    public void setInappropriate(String inappropriate) {
        this.inappropriate = inappropriate;
    }

    public String getHelpful() {
        return helpful;
    }

    public void setHelpful(String helpful) {
        this.helpful = helpful;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getBird() {
        return bird;
    }

    public void setBird(String bird) {
        this.bird = bird;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRefugeName() {
        return refugeName;
    }

    public void setRefugeName(String refugeName) {
        this.refugeName = refugeName;
    }

    public String getRemoved() {
        return removed;
    }

    public void setRemoved(String removed) {
        this.removed = removed;
    }

    /**
     * Returns null when no count was set, and unboxing it straight into an int throws
     * NullPointerException.
     */
    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    /**
     * Null until the distance is set on the device, so sorting by it needs a null check.
     */
    public Float getCalculatedDistance() {
        return calculatedDistance;
    }

    public void setCalculatedDistance(Float calculatedDistance) {
        this.calculatedDistance = calculatedDistance;
    }
}
