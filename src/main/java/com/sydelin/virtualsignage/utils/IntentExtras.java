/*
 * Holds the string keys used to put values into intents and argument bundles and to read them
 * back. Sender and receiver must use matching keys, since only the string value is compared.
 */
package com.sydelin.virtualsignage.utils;

/**
 * Collection of constant strings which are used as intent and argument keys
 */

public class IntentExtras {

    public static final String ARRAY_LIST = "arraylist";

    public static final String ACCOUNT = "account";
    public static final String TYPE = "type";
    public static final String DATE = "date";
    public static final String TITLE = "title";
    public static final String GAME_FRAGMENT = "gameFragment";
    public static final String POI_ID = "poiId";
    public static final String COUNT = "count";
    public static final String ID = "id";
    public static final String PHOTO = "photo";
    public static final String REFUGE_ID = "refugeId";
    public static final String NOTIFICATION = "notification";
    public static final String FORGOT_WHAT = "forgotWhat";
    public static final String SOCIAL = "social";
    public static final String GUEST = "guest";
    public static final String SHOW_FRAGMENT = "showFragment";
    public static final String REFUGE_NAME = "refugeName";
    public static final String FILE_DOWNLOAD_LIST = "fileDownloadList";
    public static final String DOWNLOAD_COUNT_LIST = "downloadCountList";
    public static final String FIELD_TIP = "fieldTip";
    public static final String CURRENT_POSITION = "currentPosition";
    public static final String IS_FROM = "isFrom";
    public static final String PROJECT_ID = "projectId";
    public static final String ARG_KEY = "key";
    public static final String ARG_DB_NAME = "dbname";
    public static final String SET_ID = "setId";

    public static final String ALERT_LOG = "alertLog";

    /**
     * Same value as TYPE, so both name one bundle entry and a later put under either replaces the
     * other.
     */
    public static final String NOTIFICATION_TYPE = "type";
    /**
     * Keys are case-sensitive, so this reads a separate entry from REFUGE_ID's "refugeId".
     */
    public static final String NOTIFICATION_REFUGE_ID = "refugeid";
    /**
     * Same value as ID, so the two cannot hold different values in one bundle.
     */
    public static final String NOTIFICATION_FIELDTIP_ID = "id";
    public static final String NOTIFICATION_COUNT = "likes_count";
    public static final String NOTIFICATION_MESSAGE = "message";
}
