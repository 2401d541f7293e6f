package com.sydelin.virtualsignage.services;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable description of one file to download: where it comes from, where it is saved, and
 * which database row to update afterwards.
 */
public class DownloadData implements Parcelable{
	private String fileDirectoryName;
	private String fileName;
	private String fileUrl;
	/**
	 * When null the service skips the database update for this file; "REFUGE_PHOTOS" and
	 * "MY_PHOTOS" select which table is updated.
	 */
	private String tableName;
	/**
	 * Held as a string but parsed with Integer.parseInt by the download service, so it must be
	 * numeric whenever a table update or timestamp write uses it.
	 */
	private String refugeId;
	private String questionId;
	private String pageId;
	private String patternId;
	private String badgeId;
	private String clueId;
	private String contestId;
	/**
	 * Also parsed as an integer and matched against PhotoId or UniqueId depending on tableName.
	 */
	private String photoId;
	private String fieldTipId;
	private String projectId;
   public DownloadData(){
       
   }

   /**
    * Fields are read positionally, so this sequence must match writeToParcel field for field. All
    * fourteen are strings, so a swap in order raises no error; values just land in the wrong
    * field.
    */
   protected DownloadData(Parcel in) {
	   fileDirectoryName=in.readString();
	   fileName=in.readString();
	   fileUrl=in.readString();
	   tableName=in.readString();
	   refugeId=in.readString();
	   questionId=in.readString();
	   pageId=in.readString();
	   patternId=in.readString();
	   badgeId=in.readString();
	   clueId=in.readString();
	   contestId=in.readString();
	   photoId=in.readString();
	   fieldTipId=in.readString();
	   projectId=in.readString();
   }
   
   @Override
   public int describeContents() {
   	return 0;
   }
   
   /**
    * Write order is the wire format read back by the Parcel constructor; add new fields at the
    * same position in both methods.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
	   dest.writeString(fileDirectoryName);
	   dest.writeString(fileName);
	   dest.writeString(fileUrl);
	   dest.writeString(tableName);
	   dest.writeString(refugeId);
	   dest.writeString(questionId);
	   dest.writeString(pageId);
	   dest.writeString(patternId);
	   dest.writeString(badgeId);
	   dest.writeString(clueId);
	   dest.writeString(contestId);
	   dest.writeString(photoId);
	   dest.writeString(fieldTipId);
	   dest.writeString(projectId);
   }
   
   public static final Creator<DownloadData> CREATOR = new Creator<DownloadData>() {
   	@Override
   	public DownloadData createFromParcel(Parcel in) {
   		return new DownloadData(in);
   	}
   
   	@Override
   	public DownloadData[] newArray(int size) {
   		return new DownloadData[size];
   	}
   };

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return the refugeId
	 */
	public String getRefugeId() {
		return refugeId;
	}

	/**
	 * @param refugeId the refugeId to set
	 */
	public void setRefugeId(String refugeId) {
		this.refugeId = refugeId;
	}

	/**
	 * @return the questionId
	 */
	public String getQuestionId() {
		return questionId;
	}

	/**
	 * @param questionId the questionId to set
	 */
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	/**
	 * @return the pageId
	 */
	public String getPageId() {
		return pageId;
	}

	/**
	 * @param pageId the pageId to set
	 */
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	/**
	 * @return the patternId
	 */
	public String getPatternId() {
		return patternId;
	}

	/**
	 * @param patternId the patternId to set
	 */
	public void setPatternId(String patternId) {
		this.patternId = patternId;
	}

	/**
	 * @return the badgeId
	 */
	public String getBadgeId() {
		return badgeId;
	}

	/**
	 * @param badgeId the badgeId to set
	 */
	public void setBadgeId(String badgeId) {
		this.badgeId = badgeId;
	}

	/**
	 * @return the clueId
	 */
	public String getClueId() {
		return clueId;
	}

	/**
	 * @param clueId the clueId to set
	 */
	public void setClueId(String clueId) {
		this.clueId = clueId;
	}

	/**
	 * @return the fileUrl
	 */
	public String getFileUrl() {
		return fileUrl;
	}

	/**
	 * @param fileUrl the fileUrl to set
	 */
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the fileDirectoryName
	 */
	public String getFileDirectoryName() {
		return fileDirectoryName;
	}

	/**
	 * @param fileDirectoryName the fileDirectoryName to set
	 */
	public void setFileDirectoryName(String fileDirectoryName) {
		this.fileDirectoryName = fileDirectoryName;
	}

	/**
	 * @return the photoId
	 */
	public String getPhotoId() {
		return photoId;
	}

	/**
	 * @param photoId the photoId to set
	 */
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	/**
	 * @return the contestId
	 */
	public String getContestId() {
		return contestId;
	}

	/**
	 * @param contestId the contestId to set
	 */
	public void setContestId(String contestId) {
		this.contestId = contestId;
	}

	/**
	 * @return the fieldTipId
	 */
	public String getFieldTipId() {
		return fieldTipId;
	}

	/**
	 * @param fieldTipId the fieldTipId to set
	 */
	public void setFieldTipId(String fieldTipId) {
		this.fieldTipId = fieldTipId;
	}

	/**
	 * @return the projectId
	 */
	public String getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	
	

  
}
