/*
 * Carries one photo record between screens by writing its sixteen fields into an Android Parcel
 * and rebuilding it from one. writeToParcel and the Parcel constructor must keep the same field
 * order and use matching read and write calls, because a Parcel holds values by position, not by
 * name. The CREATOR field is what Android calls to run that constructor. Boxed fields go through
 * writeValue and readValue so a null survives the trip, while int fields always carry a number.
 */
package com.sydelin.virtualsignage.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable copy of a db.dao.MyPhotos row (without its uniqueKey), handed between the my-photos
 * screens.
 */
public class MyPhotos implements Parcelable {

    /**
     * Boxed, so it can be null; it travels through writeValue and readValue to keep that null.
     */
    private Long id;
    /**
     * refugeId and userId are plain ints: they are never null, and are 0 in an object made with
     * the no-arg constructor until set.
     */
    private int refugeId;
    /**
     * May be null, unlike refugeId and userId.
     */
    private Integer contestId;
    private int userId;
    private String description;
    private String imageUrl;
    private String latitude;
    private String longitude;
    private String updatedTime;
    /**
     * The server id. Kept as an int so that MyPhotosFragment's == on two copies compares values.
     */
    private int uniqueId;
    private String isSync;
    /**
     * contest through remove are boxed and may each be null; parcelling keeps a null as null.
     */
    private Integer contest;
    private Integer likesCount;
    private Integer isPublic;
    private Integer inappropriate;
    private Integer remove;

    /**
     * Leaves object fields null and int fields 0; fill it with the setters before use.
     */
    public MyPhotos() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MyPhotos(Parcel in) {
        // readValue returns the type the writer recorded (a Long here, or null). The cast holds
        // only while writeToParcel writes id with writeValue.
        id = (Long) in.readValue(Long.class.getClassLoader());
        // readInt has no null case, so it pairs only with the writeInt in writeToParcel.
        refugeId = in.readInt();
        contestId = (Integer) in.readValue(Integer.class.getClassLoader());
        userId = in.readInt();
        // readString gives back null where writeString wrote null.
        description = in.readString();
        imageUrl = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        updatedTime = in.readString();
        uniqueId = in.readInt();
        isSync = in.readString();
        contest = (Integer) in.readValue(Integer.class.getClassLoader());
        likesCount = (Integer) in.readValue(Integer.class.getClassLoader());
        isPublic = (Integer) in.readValue(Integer.class.getClassLoader());
        inappropriate = (Integer) in.readValue(Integer.class.getClassLoader());
        remove = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id is written and read back as null.
        dest.writeValue(id);
        // writeInt for an int field. Changing refugeId to Integer would need writeValue here and
        // readValue in the constructor.
        dest.writeInt(refugeId);
        dest.writeValue(contestId);
        dest.writeInt(userId);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(updatedTime);
        dest.writeInt(uniqueId);
        dest.writeString(isSync);
        dest.writeValue(contest);
        dest.writeValue(likesCount);
        dest.writeValue(isPublic);
        dest.writeValue(inappropriate);
        // Last value written, so any new field added after it must also be read after remove in
        // the constructor.
        dest.writeValue(remove);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild MyPhotos objects, e.g.
     * when one is read out of an Intent or Bundle.
     */
    public static final Creator<MyPhotos> CREATOR = new Creator<MyPhotos>() {
        @Override
        public MyPhotos createFromParcel(Parcel in) {
            return new MyPhotos(in);
        }

        @Override
        public MyPhotos[] newArray(int size) {
            // Entries of the new array start as null.
            return new MyPhotos[size];
        }
    };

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

    public Integer getContestId() {
        return contestId;
    }

    public void setContestId(Integer contestId) {
        this.contestId = contestId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public Integer getContest() {
        return contest;
    }

    public void setContest(Integer contest) {
        this.contest = contest;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public Integer getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Integer isPublic) {
        this.isPublic = isPublic;
    }

    public Integer getInappropriate() {
        return inappropriate;
    }

    public void setInappropriate(Integer inappropriate) {
        this.inappropriate = inappropriate;
    }

    public Integer getRemove() {
        return remove;
    }

    public void setRemove(Integer remove) {
        this.remove = remove;
    }
}
