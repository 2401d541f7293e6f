/*
 * Carries one notification from Gson into Java and across screens as a Parcelable. Gson fills the
 * five string fields by their JSON keys. writeToParcel flattens them in a fixed order, and CREATOR
 * rebuilds an instance through the Parcel constructor, which reads them back in that order.
 */
package com.sydelin.virtualsignage.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one alert of refuges/get-updated-notifications, passed to the detail screen as a
 * Parcelable.
 */
public class Notification implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Mapped from refuges_id; like every field here it is a string and stays null when its key is
     * absent.
     */
    @SerializedName("refuges_id")
    @Expose
    private String refugesId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Notification() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Notification(Parcel in) {
        // A field added to writeToParcel must be read here at the same position, or every later
        // field is read shifted.
        id = in.readString();
        refugesId = in.readString();
        title = in.readString();
        description = in.readString();
        updatedAt = in.readString();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(refugesId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(updatedAt);
    }

    /**
     * Required by Parcelable; Android finds it by name to rebuild notifications.
     */
    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRefugesId() {
        return refugesId;
    }

    public void setRefugesId(String refugesId) {
        this.refugesId = refugesId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
