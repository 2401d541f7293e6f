/*
 * Holds the app's shared literal values as public static fields: timestamp keys and special
 * negative ids, page and resource categories, fragment tags, file names, date patterns, server
 * reply codes, default project data, and timeout and paging sizes. There is no behaviour, only
 * values read by name elsewhere. Most fields are final, but NOTIFICATION_PHOTOS and the six
 * seconds-based timeout ints are not, so any code can reassign them and every later reader sees
 * the new value.
 */
package com.sydelin.virtualsignage.utils;

/**
 * Only static fields are declared and the implicit public constructor remains, so instances can be
 * created, though none carries state.
 */
public class Constants {
    
    /**
     * The three timestamp refuge ids are negative: -1, -2 and -5. GUEST_USER_ID is also -1 and
     * ABOUT_THIS_REFUGE_ID is also -5, so a bare number does not show which meaning a value has.
     */
    public static final int TIME_STAMP_REFUGE_ID_OTHER_REFUGES = -1;
    public static final int TIME_STAMP_REFUGE_ID_NATIONAL_WIDE_SIGHTINGS = -2;
    public static final int TIME_STAMP_REFUGE_ID_APP_DATA = -5;
    /**
     * Timestamp titles are exact strings that mix snake_case, as in static_data, with camelCase,
     * as in pointOfInterests, so none can be derived from its constant name.
     */
    public static final String TIME_STAMP_TITLE_REFUGE_DATA = "static_data";
    public static final String TIME_STAMP_TITLE_MY_PHOTOS = "myrefuge_photos";
    public static final String TIME_STAMP_TITLE_POI = "pointOfInterests";
    public static final String TIME_STAMP_TITLE_MY_FIELDTIPS = "myrefuge_fieldTips";
    public static final String TIME_STAMP_TITLE_REFUGE_PHOTOS = "refuge_wide_photos";
    public static final String TIME_STAMP_TITLE_NOTIFICATIONS = "alertLog";
    public static final String TIME_STAMP_TITLE_FIELD_TIPS = "field_tips";
    public static final String TIME_STAMP_TITLE_NATIONAL_WIDE_SIGHTINGS = "national_wide_sightings";
    public static final String TIME_STAMP_TITLE_APP_DATA = "app_specific_data";
    public static final String TIME_STAMP_TITLE_OTHER_REFUGES = "other_refuges_time";
    public static final String TIME_STAMP_TITLE_FUTURE_REFUGES = "future_refuges_time";
    public static final String TIME_STAMP_TITLE_ALL_PROJECTS_OTHER_REFUGES = "all_projects_other_refuges_time";
    public static final String TIME_STAMP_TITLE_DELETE_WAY_POINTS = "deleteWayPoints";

    /**
     * The type name is capitalized and paired with icon id 1; String.equals is case-sensitive, so
     * "shelter" would not match it.
     */
    public static final String POI_TYPE_SHELTER = "Shelter";
    public static final Integer SHELTER_ICON_ID = 1;

    /**
     * The space between date and time is already percent-encoded as %20, so the value can go into
     * a URL query as it is. Decoded, it reads 2012-09-18 00:00:00, which fits SERVER_DATE_FORMAT.
     * Encoding it a second time would turn the % into %25.
     */
    public static final String INITIAL_TIME = "2012-09-18%2000:00:00";
    public static final String BINOCULAR_IMAGE = "Binocular_Image";
    public static final String NO_IMAGES = "No images";
    /**
     * Category values are lowercase, and some, such as "private lands" and "army corp", contain a
     * space that any match must keep.
     */
    public static final String PAGE_CATEGORY_ABOUT = "about";
    public static final String PAGE_CATEGORY_SAFETY = "safety";
    public static final String PAGE_CATEGORY_WILDLIFE = "wildlifeandhabitat";
    public static final String PAGE_CATEGORY_VIEWING_TIPS = "viewingtips";
    public static final String PAGE_CATEGORY_HOURS_CONTACTS = "hourscontact";
    public static final String PAGE_CATEGORY_REFUGES = "refuges";
    public static final String PAGE_CATEGORY_PRIVATE_LANDS = "private lands";
    public static final String PAGE_CATEGORY_BACKGROUND = "background";
    public static final String PAGE_CATEGORY_CONSERVATION = "conservation";
    public static final String PAGE_CATEGORY_ARMY_CORPS = "army corp";
    public static final String PAGE_CATEGORY_FOREST = "forest";
    public static final String PAGE_CATEGORY_BLM = "blm";
    public static final String PAGE_CATEGORY_PARKE = "parke";
    public static final String RESOURCE_CATEGORY_FOOD = "food";
    public static final String RESOURCE_CATEGORY_ACCOMODATIONS = "accommodations";
    public static final String RESOURCE_CATEGORY_SERVICES = "services";
    public static final String RESOURCE_CATEGORY_PHOTOGRAPHERS = "photographers";
    public static final String RESOURCE_CATEGORY_RECREATION = "recreation";
    public static final String MY_FIELD_TIPS_CLICKED = "myFieldTipsClicked";
    public static final String LOGIN_CLICKED = "loginClicked";
    public static final String COMMIT_ACTION_DOWNLOAD_SERVICE = "commitActionDownloadService";
    public static final String MENU_LIST = "menuList";
    public static final String COMMIT_ACTION_STORAGE_PERMISSION = "commitActionStoragePermission";
    public static final String HORIZONTAL_REFUGE_LIST = "horizontalRefugeList";
    public static final String SIDE_NAV_REFUGE_LIST = "sideNavRefugeList";
    /**
     * Terms files exist for English, Spanish and Mandarin; only the base name differs, and each
     * ends in .html.
     */
    public static final String TERMS_AND_CONDITIONS_ENGLISH = "termsAndConditions.html";
    public static final String TERMS_AND_CONDITIONS_SPANISH = "termsAndConditionsSpanish.html";
    public static final String TERMS_AND_CONDITIONS_MANDARIN = "termsAndConditionsMandarin.html";
    public static final String ABOUT_THIS_FILE_NAME = "aboutthishtml_app_specific.html";
    /**
     * Held as an Integer, this unboxes when compared with an int, so ABOUT_THIS_REFUGE_ID ==
     * TIME_STAMP_REFUGE_ID_APP_DATA is true, since both are -5.
     */
    public static final Integer ABOUT_THIS_REFUGE_ID = -5;
    /**
     * Both database caps, 12 photos and 15 field tips, are smaller than the page size of 25
     * requested per page further down.
     */
    public static final int NO_OF_REFUGE_PHOTOS_TO_BE_SAVED_IN_DB = 12;
    public static final int NO_OF_FIELD_TIPS_TO_BE_SAVED_IN_DB = 15;
    /**
     * In SimpleDateFormat pattern letters, MM is month, mm is minute and HH is the 24-hour hour.
     * The field tip pattern puts the month first, so 09/18/2012 is September 18. The server
     * pattern puts the year first and adds the time, as in 2012-09-18 00:00:00.
     */
    public static final String FIELD_TIPS_DATE_FORMAT = "MM/dd/yyyy";
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /*Fragments' Tags Start*/
    public static final String ABOUT_THIS_APP_FRAGMENT = "AboutThisAppFragment";
    /**
     * Each tag string in this block differs from the others; new tags must stay distinct, since
     * two fragments sharing a tag cannot be told apart by it.
     */
    public static final String ALERT_LOG_FRAGMENT = "AlertLogsFragment";
    public static final String CREDITS_FRAGMENT = "CreditsFragment";
    public static final String DETAILED_ALERT_LOG_FRAGMENT = "DetailedAlertLogFragment";
    public static final String DETAILED_FIELD_TIP_FRAGMENT = "DetailedFieldTipFragment";
    public static final String DETAILED_POI_FRAGMENT = "DetailedPoiFragment";
    public static final String FIELD_TIP_ENTRY_FRAGMENT = "FieldTipEntryFragment";
    public static final String FIELD_TIPS_LIST_FRAGMENT = "FieldTipListFragment";
    public static final String INFORMATION_FRAGMENT = "InformationFragment";
    public static final String LOG_IN_FRAGMENT = "LoginScreenFragment";
    public static final String MAP_FRAGMENT = "MapFragment";
    public static final String MY_FIELD_TIPS_FRAGMENT = "MyFieldTipsFragment";
    public static final String MY_PASSPORT_FRAGMENT = "MyPassportFragment";
    public static final String MY_PHOTOS_FRAGMENT = "MyPhotosFragment";
    public static final String FUN_FACTS_FRAGMENT = "FunFactsFragment";
    public static final String NATIONAL_WIDE_SIGHTINGS_FRAGMENT = "NationalWideSightingsFragment";
    public static final String MY_PASSPORT_REFUGE_DETAILS_FRAGMENT = "MyPassportRefugeDetailsFragment";
    public static final String NEAR_BY_PHOTOS_FRAGMENT = "NearByPhotosFragment";
    public static final String SIGN_IN_FRAGMENT = "SignInScreenFagment";
    public static final String OTHER_REFUGES_FRAGMENT = "OtherRefugesFragment";
    public static final String PHOTO_DETAILS_FRAGMENT = "PhotoDetailsFragment";
    public static final String PHOTO_INFORMATION_FRAGMENT = "PhotoInformationFragment";
    public static final String SIGN_UP_FRAGMENT = "SignUpFragment";
    public static final String USER_RECOVERY_FRAGMENT = "UsernameRecoveryFragment";
    public static final String RESOURCES_FRAGMENT = "ResourcesFragment";
    public static final String PURCHASE_FRAGMENT = "PurchaseFragment";
    public static final String PRIVACY_FRAGMENT = "PrivacyFragment";
    public static final String TERMS_FRAGMENT = "TermsFragment";
    public static final String SETTINGS_FRAGMENT = "SettingsFragment";
    public static final String SETTINGS_HELP_FRAGMENT = "SettingsHelpScreenFragment";
    /**
     * These two keys sit among the fragment tags but are not fragment names.
     */
    public static final String SHOW_CURRENT_LOCATION = "showCurrentLocation";
    public static final String SHOW_CHECK_IN_INFO_WINDOW = "showCheckInInfoWindow";
    public static final String REFUGE_WIDE_PHOTOS_FRAGMENT = "RefugeWidePhotosFragment";
    public static final String MY_PROFILE_FIELD_TIPS_FRAGMENT = "MyProfileRefugeWideTipsFragment";
    public static final String MY_PROFILE_PHOTO_DETAILS_FRAGMENT = "MyProfilePhotoDetailsFragment";
    public static final String MY_PROFILE_PHOTO_INFORMATION_FRAGMENT = "MyProfilePhotoInformationFragment";
    /*Fragments' Tags End*/
    public static final String POI_TYPES_JSON_FILE = "poiTypes.json";
    public static final String BOTTOM_CAMERA_ICON = "bottomCameraIcon";
    public static final String BOTTOM_FIELD_TIP_ICON = "bottomFieldTipIcon";
    public static final String DISTANCE = "distance";
    public static final String NO_DATE = "nodate";
    public static final String TIME = "time";
    public static final String NATIONAL_WIDE_SIGHTINGS_IMAGE_NAME = "sightings_";
    public static final String CREATE_CHECK_IN = "createCheckIn";
    public static final String API_VERSION = "2";
    public static final String SERVICE = "service";
    public static final String DEVICE_TYPE = "android";
    /**
     * Reply codes are held as strings, so a check must use equals against text such as "401"; the
     * int 401 never matches.
     */
    public static final String CODE_ACCOUNT_NOT_ACTIVATED = "401";
    public static final String CODE_INCORRECT_USER_ID_PASSWORD = "402";
    public static final String INSUFFICIENT_PARAMETERS = "403";
    public static final String MESSAGE_BANNED = "You are banned from this refuge";
    public static final String HTML_TABLE_NAME = "html";
    /**
     * The general grid uses 3 columns with 10-pixel spacing, while the POI grid below uses 5-pixel
     * spacing and a width of 30.
     */
    public static final int GRID_SPACING_PIXELS = 10;
    public static final int GRID_COLUMN_NUMBER = 3;

    public static final String DEFAULT_PROJECT_NAME = "dnavs";
    public static final Integer DEFAULT_PROJECT_ID = 4;
    /**
     * DEFAULT_PROJECT_PLAY_STORE below appends this package name after the store link's id=
     * parameter, so renaming the package changes that link too.
     */
    public static final String DEFAULT_PROJECT_PACKAGE_NAME = "com.sydelin.virtualsignage";
    public static final String DEFAULT_PROJECT_DISPLAY_NAME = "VIRTUAL SIGNS VERSIONS";

    /**
     * Default URL for play store
     */
    public static final String DEFAULT_PROJECT_PLAY_STORE = "https://play.google.com/store/apps/details?id="
            + DEFAULT_PROJECT_PACKAGE_NAME;
    public static final int POI_GRID_SPACING = 5;
    public static final int POI_GRID_WIDTH = 30;
    public static final String DB_NAME = "dna-vs-db";
    /**
     * The three time values are declared long so that arithmetic with long timestamps stays in
     * long; the minimum way point distance is the float 15.
     */
    public static final long WAY_POINT_CLEAR_TIME=259200000;
    public static final float WAY_POINT_MIN_DISTANCE=15;
    public static final long LOCATION_DISPLAY_TIME=30000;
    public static final long INFO_WINDOW_DISPLAY_TIME=8000;
    public static final int GUEST_USER_ID = -1;
    /**
     * Both download timeouts are 12000 and final, unlike the seconds-based timeouts below.
     */
    public static final int DOWNLOAD_CONNECTION_TIMEOUT = 12000;
    public static final int DOWNLOAD_READ_TIMEOUT = 12000;
    public static String NOTIFICATION_PHOTOS="photos";

    //  Grid related
    public static final int PAGINATION_COUNT_FIELD_TIPS_REQUEST = 25;
    public static final int PAGINATION_COUNT_REFUGE_PHOTOS_REQUEST = 25;

    /**
     * The default read, connect and write timeouts are 10 each, and the POST set below is 60 each,
     * six times longer.
     */
    public static int READ_TIME_OUT_SECS = 10;
    public static int CONN_TIME_OUT_SECS = 10;
    public static int WRITE_TIME_OUT_SECS = 10;

    public static int POST_READ_TIME_OUT_SECS = 60;
    public static int POST_CONN_TIME_OUT_SECS = 60;
    public static int POST_WRITE_TIME_OUT_SECS = 60;

}
