/*
 * Carries a count, a refuge id, a title and a time string between Android components through a
 * Parcel. The no-argument constructor and the setters build it, writeToParcel flattens it, and
 * CREATOR rebuilds it through the Parcel constructor.
 */
package com.sydelin.virtualsignage.services;

import android.os.Parcel;
import android.os.Parcelable;

public class CountData implements Parcelable {

	private int refugeId;

	private int count;

	private String title;

	private String currentTime;

	public CountData() {

	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: count, refugeId, title,
	 * currentTime. Reordering only one side would swap the two ints or the two strings.
	 */
	protected CountData(Parcel in) {
		count=in.readInt();
		refugeId=in.readInt();
		title=in.readString();
		currentTime=in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(count);
		dest.writeInt(refugeId);
		dest.writeString(title);
		dest.writeString(currentTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CountData> CREATOR = new Creator<CountData>() {
		@Override
		public CountData createFromParcel(Parcel in) {
			return new CountData(in);
		}

		@Override
		public CountData[] newArray(int size) {
			return new CountData[size];
		}
	};

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public int getRefugeId() {
		return refugeId;
	}

	public void setRefugeId(int refugeId) {
		this.refugeId = refugeId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
