/*
 * Model for one photo record that Gson fills from JSON and that Android can pass between
 * components in an Intent or Bundle. Gson writes the 21 string fields from the annotated keys
 * through the empty constructor. For parcelling, writeToParcel flattens those fields into a Parcel
 * in a fixed order, and CREATOR rebuilds the object through the Parcel constructor, which reads
 * them back in that same order. Every value, including coordinates, counts and flags, is held as
 * text.
 */
package com.sydelin.virtualsignage.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefugePhoto implements Parcelable {

    @SerializedName("parent_id")
    @Expose
    private String parentId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Latitude and longitude are strings, so code placing the photo on a map must parse them and
     * cope with null or non-numeric text.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    @SerializedName("contest")
    @Expose
    private String contest;
    @SerializedName("refuges_id")
    @Expose
    private String refugesId;
    @SerializedName("users_id")
    @Expose
    private String usersId;
    @SerializedName("contest_id")
    @Expose
    private String contestId;
    /**
     * featured, removed and public_shared come in as text flags rather than booleans, and this
     * class does not interpret them.
     */
    @SerializedName("featured")
    @Expose
    private String featured;
    @SerializedName("removed")
    @Expose
    private String removed;
    @SerializedName("public_shared")
    @Expose
    private String publicShared;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("username")
    @Expose
    private String username;

    /**
     * thumbs_up, inappropriate and help are the last three values in the parcel, at positions 19
     * to 21.
     */
    @SerializedName("thumbs_up")
    @Expose
    private String thumbsUp;
    @SerializedName("inappropriate")
    @Expose
    private String inappropriate;
    @SerializedName("help")
    @Expose
    private String help;

    /**
     * No args constructor for use in serialization
     * 
     */
    public RefugePhoto() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a Parcel stores values
     * without names, so swapping two reads would put, for example, the id into parentId. A new
     * field must be added at the same position in both methods.
     */
    protected RefugePhoto(Parcel in) {
        // parentId is position 1 of 21, the first value written and the first read.
        parentId = in.readString();
        id = in.readString();
        imageurl = in.readString();
        thumb = in.readString();
        description = in.readString();
        // lat and lon sit at positions 6 and 7 in both methods.
        lat = in.readString();
        lon = in.readString();
        contest = in.readString();
        refugesId = in.readString();
        usersId = in.readString();
        contestId = in.readString();
        featured = in.readString();
        removed = in.readString();
        publicShared = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        language = in.readString();
        username = in.readString();
        thumbsUp = in.readString();
        inappropriate = in.readString();
        // help closes the sequence at position 21, matching the last writeString call.
        help = in.readString();
    }

    /**
     * Returns 0 because only strings go into the parcel and no file descriptors travel with it.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so fields missing from the JSON
        // come back as null after a round trip.
        dest.writeString(parentId);
        dest.writeString(id);
        dest.writeString(imageurl);
        dest.writeString(thumb);
        dest.writeString(description);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(contest);
        dest.writeString(refugesId);
        dest.writeString(usersId);
        dest.writeString(contestId);
        dest.writeString(featured);
        dest.writeString(removed);
        dest.writeString(publicShared);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(language);
        dest.writeString(username);
        dest.writeString(thumbsUp);
        dest.writeString(inappropriate);
        dest.writeString(help);
    }

    /**
     * Android finds this public static field named CREATOR to rebuild objects from a Parcel;
     * renaming it or dropping static makes unparcelling fail with an exception.
     */
    public static final Creator<RefugePhoto> CREATOR = new Creator<RefugePhoto>() {
        @Override
        public RefugePhoto createFromParcel(Parcel in) {
            return new RefugePhoto(in);
        }

        @Override
        public RefugePhoto[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a Parcel holds an array
            // of these objects.
            return new RefugePhoto[size];
        }
    };

    /**
     * 
     * @return
     *     The parentId
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * 
     * @param parentId
     *     The parent_id
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The imageurl
     */
    public String getImageurl() {
        return imageurl;
    }

    /**
     * 
     * @param imageurl
     *     The imageurl
     */
    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    /**
     * 
     * @return
     *     The thumb
     */
    public String getThumb() {
        return thumb;
    }

    /**
     * 
     * @param thumb
     *     The thumb
     */
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @return
     *     The lat
     */
    public String getLat() {
        return lat;
    }

    /**
     * 
     * @param lat
     *     The lat
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * 
     * @return
     *     The lon
     */
    public String getLon() {
        return lon;
    }

    /**
     * 
     * @param lon
     *     The lon
     */
    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * 
     * @return
     *     The contest
     */
    public String getContest() {
        return contest;
    }

    /**
     * 
     * @param contest
     *     The contest
     */
    public void setContest(String contest) {
        this.contest = contest;
    }

    /**
     * 
     * @return
     *     The refugesId
     */
    public String getRefugesId() {
        // refugesId links the photo to a refuge through the same "refuges_id" key that RefugeBirds
        // uses.
        return refugesId;
    }

    /**
     * 
     * @param refugesId
     *     The refuges_id
     */
    public void setRefugesId(String refugesId) {
        this.refugesId = refugesId;
    }

    /**
     * 
     * @return
     *     The usersId
     */
    public String getUsersId() {
        return usersId;
    }

    /**
     * 
     * @param usersId
     *     The users_id
     */
    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    /**
     * 
     * @return
     *     The contestId
     */
    public String getContestId() {
        return contestId;
    }

    /**
     * 
     * @param contestId
     *     The contest_id
     */
    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    /**
     * 
     * @return
     *     The featured
     */
    public String getFeatured() {
        return featured;
    }

    /**
     * 
     * @param featured
     *     The featured
     */
    public void setFeatured(String featured) {
        this.featured = featured;
    }

    /**
     * 
     * @return
     *     The removed
     */
    public String getRemoved() {
        return removed;
    }

    /**
     * 
     * @param removed
     *     The removed
     */
    public void setRemoved(String removed) {
        this.removed = removed;
    }

    /**
     * 
     * @return
     *     The publicShared
     */
    public String getPublicShared() {
        return publicShared;
    }

    /**
     * 
     * @param publicShared
     *     The public_shared
     */
    public void setPublicShared(String publicShared) {
        this.publicShared = publicShared;
    }

    /**
     * 
     * @return
     *     The createdAt
     */
    public String getCreatedAt() {
        // createdAt and updatedAt keep the server's text as it arrived; nothing here parses them
        // into dates.
        return createdAt;
    }

    /**
     * 
     * @param createdAt
     *     The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * 
     * @return
     *     The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * 
     * @param updatedAt
     *     The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * 
     * @return
     *     The language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 
     * @param language
     *     The language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 
     * @return
     *     The username
     */
    public String getUsername() {
        return username;
    }

    /**
     * 
     * @param username
     *     The username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getThumbsUp() {

        return thumbsUp;
    }

    public void setThumbsUp(String thumbsUp) {

        this.thumbsUp = thumbsUp;
    }

    public String getInappropriate() {

        return inappropriate;
    }

    public void setInappropriate(String inappropriate) {

        this.inappropriate = inappropriate;
    }

    public String getHelp() {

        return help;
    }

    public void setHelp(String help) {

        this.help = help;
    }
}
