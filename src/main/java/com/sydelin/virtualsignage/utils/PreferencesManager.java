/*
 * Persists app settings and signed-in user details in one private SharedPreferences file, with one
 * getter and one setter per key. The constructor opens the file and a single Editor, and every
 * setter reuses that editor. Each setter writes one value and commits it at once, so a later
 * getter sees the new value straight away. Getters do not fail on absent keys; each returns a
 * fixed default instead. clearPreferences removes every key, so all getters fall back to those
 * defaults together.
 */
package com.sydelin.virtualsignage.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

	// Shared preferences file name
	private final String PREF_NAME = "com.riktamtech.android.DiscoverDing";
	private final int PRIVATE_MODE = Context.MODE_PRIVATE;
	private final String IS_HELP_SHOWN = "showIntroScreens";
	private final String IS_INTRO_SHOWN = "showHelpScreens";
	private final String USER_TOKEN = "userToken";
	private final String USER_ID = "userId";
	private final String USER_FIRST_NAME = "firstname";
	private final String USER_LAST_NAME = "lastname";
	private final String USER_NAME = "username";
	private final String USER_EMAIL = "email";
	private final String USER_LIKES_COUNT = "likesCount";
	private final String REFUGE_ID = "refugeId";
	private final String GCM_REG_ID = "gcmRegId";
	private final String IS_PROXIMITY_ALERT_NEEDED = "proximityAlert";
	private final String FIRST_TIME_DONE = "firstTimeDone";
	private final String DATA_DOWNLOADING = "dataDownloading";
	private final String GUEST_ALERT_SHOWN = "guestAlertShown";
	private final String UNITS_OF_MEASURE = "unitsOfMeasure";
	private final String CAMERA_SHOT_NUM = "cameraShotNo";
	private final String SHARE_PHOTOS_PRIVACY = "sharePhotosPrivacy";
	private final String FIELD_TIPS_PRIVACY = "fieldTipsSharePrivacy";
	private final String IS_CLUE_SUBMITTED_FIRST_TIME = "isClueSubmittedFirstTime";
	private final String FORCE_UPDATE="forceUpdate";
	private final String REFUGE_NAME="refugeName";
	private final String IS_PHOTO_ALERT_SHOWN_FIRST_TIME="isPhotoSlertShownFirstTime";
	private final String IS_LOCATION_ENABLED="isLocationEnabled";
	private final String CURRENT_LOCALE="currentLocal";
	
	/**
	 * Used only in the constructor to open the preferences file.
	 */
	private Context mContext;
	private SharedPreferences mSharedPreferences;
	/**
	 * One editor is reused for every write, and each put is committed straight away. No change is
	 * left pending for another setter to flush.
	 */
	private SharedPreferences.Editor mEditor;

	public PreferencesManager(Context context) {
		this.mContext = context;
		// MODE_PRIVATE limits access to the file to this app.
		mSharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		mEditor = mSharedPreferences.edit();
	}
	
	public boolean isHelpShown() {
		return mSharedPreferences.getBoolean(IS_HELP_SHOWN, false);
	}
	
	public void updateIsHelpShown(boolean isHelpShown) {
		mEditor.putBoolean(IS_HELP_SHOWN, isHelpShown);
		// commit() writes to storage synchronously on the calling thread, and its success flag is
		// not passed back to the caller.
		mEditor.commit();
	}
	
	public boolean isIntroShown() {
		return mSharedPreferences.getBoolean(IS_INTRO_SHOWN, false);
	}
	
	public void updateIsIntroShown(boolean isIntroShown) {
		mEditor.putBoolean(IS_INTRO_SHOWN, isIntroShown);
		mEditor.commit();
	}
	
	public String getCurrentUserToken() {
		return mSharedPreferences.getString(USER_TOKEN, "");
	}
	
	public void updateCurrentUserToken(String userToken) {
		mEditor.putString(USER_TOKEN, userToken);
		mEditor.commit();
	}
	
	public int getUserId() {
		// When no id is stored, the guest id from Constants is returned, so a fresh install or
		// cleared preferences reads as a guest user.
		return mSharedPreferences.getInt(USER_ID, Constants.GUEST_USER_ID);
	}
	
	public void updateUserId(int userId) {
		mEditor.putInt(USER_ID, userId);
		mEditor.commit();
	}
	
	public String getUserFirstName() {
		return mSharedPreferences.getString(USER_FIRST_NAME, "");
	}
	
	public void updateUserFirstName(String firstname) {
		mEditor.putString(USER_FIRST_NAME, firstname);
		mEditor.commit();
	}
	
	public String getUserLastName() {
		return mSharedPreferences.getString(USER_LAST_NAME, "");
	}
	
	public void updateUserLastName(String lastName) {
		mEditor.putString(USER_LAST_NAME, lastName);
		mEditor.commit();
	}
	
	public String getUserName() {
		return mSharedPreferences.getString(USER_NAME, "");
	}
	
	public void updateUserName(String userName) {
		mEditor.putString(USER_NAME, userName);
		mEditor.commit();
	}
	
	public String getCurrentLocale() {
		return mSharedPreferences.getString(CURRENT_LOCALE, "");
	}
	
	public void updateCurrentLocale(String currentLocale) {
		mEditor.putString(CURRENT_LOCALE, currentLocale);
		mEditor.commit();
	}
	public String getUserEmail() {
		return mSharedPreferences.getString(USER_EMAIL, "");
	}
	
	public void updateUserEmail(String email) {
		mEditor.putString(USER_EMAIL, email);
		mEditor.commit();
	}

	public int getUserLikesCount() {
		return mSharedPreferences.getInt(USER_LIKES_COUNT, 0);
	}

	public void updateLikesCount(int totalLikes) {
		mEditor.putInt(USER_LIKES_COUNT, totalLikes);
		mEditor.commit();
	}

	public String getRegistrationId() {
		return mSharedPreferences.getString(GCM_REG_ID, "");
	}

	public void updateRegistrationId(String token) {
		mEditor.putString(GCM_REG_ID, token);
		mEditor.commit();
	}

	/**
	 * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
	 * unboxed for putBoolean.
	 */
	public void setProximityAlert(Boolean proximityAlert) {
		mEditor.putBoolean(IS_PROXIMITY_ALERT_NEEDED, proximityAlert);
		mEditor.commit();
	}

	public boolean getProximityAlert() {
		return mSharedPreferences.getBoolean(IS_PROXIMITY_ALERT_NEEDED, false);
	}
	
	public void updateRefugeId(int refugeid) {
		mEditor.putInt(REFUGE_ID, refugeid);
		mEditor.commit();
	}
	
	public int getRefugeId() {
		// Returns -1 when no refuge id has been stored, so callers can test for that value.
		return mSharedPreferences.getInt(REFUGE_ID, -1);
	}
	
	public boolean isAppOpenedFirstTime() {
		// Defaults to true, so the app counts as opened for the first time until false is stored
		// or clearPreferences removes the key.
		return mSharedPreferences.getBoolean(FIRST_TIME_DONE, true);
	}
	
	public void updateIsAppOpenedFirstTime(boolean firstTimeDone) {
		mEditor.putBoolean(FIRST_TIME_DONE, firstTimeDone);
		mEditor.commit();
	}
	
	public boolean isDataDownloading() {
		return mSharedPreferences.getBoolean(DATA_DOWNLOADING, false);
	}
	
	public void setDataDownloading(boolean dataDownloading) {
		mEditor.putBoolean(DATA_DOWNLOADING, dataDownloading);
		mEditor.commit();
	}
	
	public void updateGuestAlertShown(boolean guestAlertShown) {
		mEditor.putBoolean(GUEST_ALERT_SHOWN, guestAlertShown);
		mEditor.commit();
	}
	
	public boolean getGuestAlertShown() {
		return mSharedPreferences.getBoolean(GUEST_ALERT_SHOWN, false);
	}
	
	/**
	 * Stores the isMeters argument as given; an unset key reads back as false.
	 */
	public void setUnitsOfMeasure(boolean isMeters) {
		mEditor.putBoolean(UNITS_OF_MEASURE, isMeters);
		mEditor.commit();
	}
	
	public boolean getUnitsOfMeasure() {
		return mSharedPreferences.getBoolean(UNITS_OF_MEASURE, false);
	}

	public void updateCameraShotNumber(int cameraShotNo) {
		mEditor.putInt(CAMERA_SHOT_NUM, cameraShotNo);
		mEditor.commit();
	}

	public int getCameraShotNumber() {
		return mSharedPreferences.getInt(CAMERA_SHOT_NUM, 0);
	}
	
	public void updateSharePhotosPrivacy(String type) {
		mEditor.putString(SHARE_PHOTOS_PRIVACY, type);
		mEditor.commit();
	}
	
	public String getSharePhotosPrivacy() {
		// The value is kept as a string, not an int, and when unset the literal "2" is returned
		// unchanged.
		return mSharedPreferences.getString(SHARE_PHOTOS_PRIVACY, "2");
	}
	
	public void updateShareFieldTipsPrivacy(boolean isPublic) {
		mEditor.putBoolean(FIELD_TIPS_PRIVACY, isPublic);
		mEditor.commit();
	}
	
	public boolean getShareFieldTipsPrivacy() {
		// Field tips count as public (true) until a value is stored.
		return mSharedPreferences.getBoolean(FIELD_TIPS_PRIVACY, true);
	}
	
	public void updateIsPhotoAlertShownFirstTime(boolean isPhotoAlertShownFirstTime) {
		mEditor.putBoolean(IS_PHOTO_ALERT_SHOWN_FIRST_TIME, isPhotoAlertShownFirstTime);
		mEditor.commit();
	}
	
	public boolean getIsPhotoAlertShownFirstTime() {
		return mSharedPreferences.getBoolean(IS_PHOTO_ALERT_SHOWN_FIRST_TIME, false);
	}
	
	public void clearPreferences() {
		// clear() empties the whole file, not just the keys defined here. Afterwards getters
		// return their defaults: for example, getUserId gives the guest id, getRefugeId gives -1
		// and isAppOpenedFirstTime gives true.
		mEditor.clear();
		mEditor.commit();
	}
	
	public void updateRefugeName(String refugeName)
	{
		mEditor.putString(REFUGE_NAME,refugeName);
		mEditor.commit();	
	}
	
	public String getRefugeName()
	{
		// Unlike the other string getters, this one returns null when unset, so callers must check
		// for null before using the name.
		return mSharedPreferences.getString(REFUGE_NAME, null);
	}
	
	public void updateIsAppNeedToForceUpdate(boolean forceUpdate){
		mEditor.putBoolean(FORCE_UPDATE,forceUpdate);
		mEditor.commit();
	}
	
	public boolean isAppNeedToUpdate(){
		return mSharedPreferences.getBoolean(FORCE_UPDATE, false);
	}
	
	public void updateIsClueSubmittedFirstTime(String isClueSubmittedFirstTime)
	{
		// The flag is stored as a string, so readers compare against text such as "false" rather
		// than a boolean.
		mEditor.putString(IS_CLUE_SUBMITTED_FIRST_TIME ,isClueSubmittedFirstTime);
		mEditor.commit();	
	}
	
	public String getIsClueSubmittedFirstTime(){
		// Returns the text "false" when nothing was stored, not a boolean false.
		return mSharedPreferences.getString(IS_CLUE_SUBMITTED_FIRST_TIME, "false");
	}
	
	public boolean getIsLocationEnabled()
	{
		// Defaults to true, so location counts as enabled until false is stored.
		return mSharedPreferences.getBoolean(IS_LOCATION_ENABLED,true);
	}
	
	public void setIsLocationEnabled(boolean isLocationEnabled)
	{
		mEditor.putBoolean(IS_LOCATION_ENABLED,isLocationEnabled);
		mEditor.commit();	
	}
}
