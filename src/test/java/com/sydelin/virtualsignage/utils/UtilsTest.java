/*
 * Pins the rules of the shared helpers: the distance and time-ago text of GenericMethods, field
 * tip text with its coloured time, midpoints, language names and drawable lookup; how Navigator
 * stacks root and secondary screens, handles a destination tap and restarts MainActivity;
 * FileManager's file URIs, folders and free-space check; and the preference reset done by
 * LocaleChangeReceiver. Each test builds its own activity where one is needed and otherwise uses
 * the application context. Expected strings are traced from the inputs, with rounding and unit
 * boundaries tested on both sides.
 */
package com.sydelin.virtualsignage.utils;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.pojo.AvailableSitesBean;
import com.sydelin.virtualsignage.receivers.LocaleChangeReceiver;
import com.sydelin.virtualsignage.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Rules of GenericMethods, Navigator, FileManager and the preference defaults the jobs rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Millisecond spans used to place dates just past the time-ago thresholds.
     */
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * The application context, enough for helpers that only need resources or preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // keeps MainActivity's once-a-process version check off the network
        MainActivity.setIsForceUpdateCalled(true);
    }

    @Test
    public void distanceTextFollowsTheUnitSettingAndItsThresholds() {
        // Metres are rounded to the nearest whole one: 999.4 gives 999 meters, and singular only
        // at exactly 1.
        assertEquals("1 meter", GenericMethods.getDistanceInMtsKms(1f, app));
        assertEquals("999 meters", GenericMethods.getDistanceInMtsKms(999.4f, app));
        // From 1000 m the text is in kilometres rounded to the nearest: 1499 gives 1 km, 1501
        // gives 2 kms.
        assertEquals("1 km", GenericMethods.getDistanceInMtsKms(1000f, app));
        assertEquals("1 km", GenericMethods.getDistanceInMtsKms(1499f, app));
        assertEquals("2 kms", GenericMethods.getDistanceInMtsKms(1501f, app));

        // Feet are metres divided by 0.3048 and rounded: 0.3 m is 0.98, so 1 foot; 1609 m is
        // 5278.9, so 5279 feet.
        assertEquals("1 foot", GenericMethods.getDistanceInMiles(0.3f, app));
        assertEquals("3 feet", GenericMethods.getDistanceInMiles(1f, app));
        assertEquals("5279 feet", GenericMethods.getDistanceInMiles(1609f, app));
        // 1610 m passes one mile (1609.34 m), so the text turns to miles, plural even at 1; 4900 m
        // is 3.04 miles, so 3.
        assertEquals("1 miles", GenericMethods.getDistanceInMiles(1610f, app));
        assertEquals("3 miles", GenericMethods.getDistanceInMiles(4900f, app));

        // 0.01 degree of longitude on the equator is about 1113 m
        assertEquals("1 km", GenericMethods.getDistanceString(0, 0, 0, 0.01, true, app));
        // The boolean picks metric when true; the 1113.2 m between the two points gives 1 km or
        // 3652 feet.
        assertEquals("3652 feet", GenericMethods.getDistanceString(0, 0, 0, 0.01, false, app));
    }

    @Test
    public void timeAgoTextShowsTheLargestUnitThenADatePastThirtyDays() {
        long now = System.currentTimeMillis();
        // Any age under a minute, and any date in the future, is shown as 1 min ago.
        assertEquals("1 min ago", ago(now - 20 * 1000L));
        assertEquals("1 min ago", ago(now + HOUR)); // a date in the future
        // Each unit is rounded down: 5 min 10 s gives 5 mins, and 90 minutes gives 1 hr.
        assertEquals("5 mins ago", ago(now - 5 * MINUTE - 10000));
        assertEquals("1 hr ago", ago(now - 90 * MINUTE));
        assertEquals("2 hrs ago", ago(now - 2 * HOUR - 5 * MINUTE));
        assertEquals("1 day ago", ago(now - DAY - 3 * HOUR));
        // Up to 30 days the age is given in days; past 31 days the date is printed as MM/dd/yyyy
        // in the default locale.
        assertEquals("30 days ago", ago(now - 30 * DAY - HOUR));
        Date old = new Date(now - 31 * DAY - HOUR);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(old), ago(old.getTime()));
    }

    @Test
    public void fieldTipTextJoinsTimeDistanceAndDescriptionOrBirdOrPhotoHint() {
        FieldTip tip = new FieldTip();
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Posted 2 h 5 min ago in the server's UTC format, so the text opens with 2 hrs ago.
        tip.setPostedOn(server.format(new Date(System.currentTimeMillis() - 2 * HOUR - 5 * MINUTE)));
        tip.setLat("0");
        tip.setLon("0.01");
        tip.setDescription("Two herons by the dike");
        tip.setBird("Great Egret");
        // A location with an empty provider lies at 0, 0, so the tip at longitude 0.01 is about
        // 1113 m away.
        Location here = new Location("");

        SpannableStringBuilder text = GenericMethods.buildFieldTipString(tip, app, here, true);
        assertEquals("2 hrs ago - 1 km - Two herons by the dike", text.toString());
        ForegroundColorSpan[] red = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        // A single red span covers only the time part at the start.
        assertEquals("2 hrs ago".length(), text.getSpanEnd(red[0]));

        // A description holding the text null counts as none, and the bird sighting is shown in
        // its place.
        tip.setDescription("null");
        assertEquals("2 hrs ago - 3652 feet - Spotted : Great Egret",
                GenericMethods.buildFieldTipString(tip, app, here, false).toString());

        tip.setBird("");
        tip.setPostedOn(null);
        // With no bird, no post time and no location, only the separator and the photo hint
        // remain.
        assertEquals(" - Photo", GenericMethods.buildFieldTipString(tip, app, null, true).toString());
    }

    @Test
    public void midPointLanguageAndDrawableIds() {
        // Two points on the equator 90 degrees apart meet halfway at 45; two on one meridian meet
        // at latitude 30.
        GeoPoint equator = GenericMethods.calculateMidPoint(0, 0, 0, 90);
        assertEquals(0, equator.getLatitude(), 1e-6);
        assertEquals(45, equator.getLongitude(), 1e-6);
        GeoPoint meridian = GenericMethods.calculateMidPoint(10, 20, 50, 20);
        assertEquals(30, meridian.getLatitude(), 1e-6);
        assertEquals(20, meridian.getLongitude(), 1e-6);
        GeoPoint mid = GenericMethods.calculateMidPoint(38.8, -76.1, 41.2, -70.3);
        // For a longer pair the midpoint must lie half the distance from each end, within 1%.
        float half = MyApplication.getDistance(38.8, -76.1, 41.2, -70.3) / 2;
        assertEquals(half, MyApplication.getDistance(38.8, -76.1, mid.getLatitude(), mid.getLongitude()), half * 0.01);
        assertEquals(half, MyApplication.getDistance(mid.getLatitude(), mid.getLongitude(), 41.2, -70.3), half * 0.01);

        Locale before = Locale.getDefault();
        // The default locale is process-wide, so it is put back in finally even when an assertion
        // fails.
        try {
            Locale.setDefault(new Locale("es", "MX"));
            // Spanish and Chinese locales are recognised; any other language, such as French,
            // falls back to english.
            assertEquals("spanish", GenericMethods.getLanguage());
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals("chinese", GenericMethods.getLanguage());
            Locale.setDefault(Locale.FRANCE);
            assertEquals("english", GenericMethods.getLanguage());
        } finally {
            Locale.setDefault(before);
        }

        assertEquals(R.drawable.appicon, GenericMethods.getId("appicon", app));
        // An unknown drawable name gives -1 in place of a resource id.
        assertEquals(-1, GenericMethods.getId("no_such_picture", app));
    }

    @Test
    public void rootScreensClearTheBackStackAndSecondaryScreensGoOnTop() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.navigateToLogInFragment(activity);
        Navigator.navigateToTermsFragment(activity);
        idle();
        // Three entries: the activity's first screen plus login and terms, each put on top.
        assertEquals(3, activity.getFragmentManager().getBackStackEntryCount());

        Navigator.navigateToSettingsFragment(activity);
        idle();
        // Settings is a root screen, so it clears the stack and stays as the only entry; the
        // sign-in and login screens are removed.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals("SettingsFragment", Navigator.getBackStackFragmentName(activity));
        assertNull(activity.getFragmentManager().findFragmentByTag("SignInScreenFagment"));
        assertNull(activity.getFragmentManager().findFragmentByTag("LoginScreenFragment"));

        Navigator.navigateToTermsFragment(activity);
        idle();
        // Terms goes on top of settings, which stays added with its view still attached.
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
        Fragment settings = activity.getFragmentManager().findFragmentByTag("SettingsFragment");
        assertTrue(settings.isAdded());
        assertNotNull(settings.getView().getParent());

        // a named pop only takes the entry on top when its name matches
        Navigator.popBackStackFragment(activity, "SettingsFragment");
        idle();
        // The named pop did nothing because terms, not settings, was on top.
        assertEquals("TermsFragment", Navigator.getBackStackFragmentName(activity));
        Navigator.popBackStackFragment(activity, "TermsFragment");
        idle();
        assertEquals("SettingsFragment", Navigator.getBackStackFragmentName(activity));

        Navigator.popBackStackFragment(activity);
        idle();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        // An empty back stack gives an empty name.
        assertEquals("", Navigator.getBackStackFragmentName(activity));
        // Pops on an empty stack, named or not, must not throw.
        Navigator.popBackStackFragment(activity, "SettingsFragment"); // nothing to pop, nothing thrown
        Navigator.popBackStackFragment(activity);
        idle();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aDestinationTapAlertsOpensOrOffersThePurchase() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OtherRefuges row = new OtherRefuges();
        row.setRefugeId(7);
        row.setProjectId(Constants.DEFAULT_PROJECT_ID);
        row.setName("Heron Marsh");
        row.setIsPurchased("false");
        // Refuge 7 is stored as not purchased, for the purchase screen to find.
        MyApplication.getDaoMaster().newSession().getOtherRefugesDao().insert(row);

        AvailableSitesBean site = new AvailableSitesBean();
        site.setRefugeId(7);
        site.setProjectId(Constants.DEFAULT_PROJECT_ID);
        site.setBackground("file:///refuge7/background.png");
        site.setFutureRefuge(true);
        Navigator.navigateFromDestinations(activity, site);
        idle();
        // A future refuge only shows the feature_refuge message and leaves the screens as they
        // were.
        assertEquals(activity.getString(R.string.feature_refuge), alertMessage());
        assertEquals("SignInScreenFagment", Navigator.getBackStackFragmentName(activity));

        // not purchased: the purchase screen on top, told where it came from
        site.setFutureRefuge(false);
        site.setPurchased(false);
        Navigator.navigateFromDestinations(activity, site);
        idle();
        assertEquals("PurchaseFragment", Navigator.getBackStackFragmentName(activity));
        Fragment purchase = activity.getFragmentManager().findFragmentByTag("PurchaseFragment");
        assertEquals(7, purchase.getArguments().getInt("refugeId"));
        assertEquals("OtherRefugesFragment", purchase.getArguments().getString("isFrom"));
        // Opening the purchase screen does not make the refuge the current one; it stays at -1.
        assertEquals(-1, new PreferencesManager(activity).getRefugeId());

        // purchased but another app's refuge: also the purchase screen
        site.setPurchased(true);
        site.setPackageName("org.example.otherrefuges");
        Navigator.navigateFromDestinations(activity, site);
        idle();
        // A refuge purchased in another app's package also gives a purchase screen, on top as a
        // third entry.
        assertEquals(3, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals(-1, new PreferencesManager(activity).getRefugeId());

        // purchased refuge of this app: it becomes the current one and its information opens alone
        site.setPackageName(null);
        Navigator.navigateFromDestinations(activity, site);
        idle();
        assertEquals(7, new PreferencesManager(activity).getRefugeId());
        // Choosing the refuge also stores its background for the app's frame.
        assertEquals("file:///refuge7/background.png", MyApplication.getInstance().getBackgroundFrame());
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals("InformationFragment", Navigator.getBackStackFragmentName(activity));
    }

    @Test
    public void mainActivityIsStartedAsANewTaskWithTheGivenExtras() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent notification = new Intent().putExtra("isFrom", "notification").putExtra("type", "alertLog");
        Navigator.navigateToMainActivity(activity, notification);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Only these three flag bits are compared, so any other flags the navigator adds do not
        // matter.
        assertEquals(flags, started.getFlags() & flags);
        assertEquals("notification", started.getStringExtra("isFrom"));
        assertEquals("alertLog", started.getStringExtra("type"));

        Navigator.navigateToMainActivity(activity, new Intent(Intent.ACTION_MAIN));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A source intent with no extras gives a started intent without extras.
        assertNull(started.getExtras());

        // only an activity can start it
        shadowOf(app).clearNextStartedActivities();
        Navigator.navigateToMainActivity(app, notification);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fileUrisRoundTripAndFoldersAndFreeSpace() {
        String path = "/storage/DnaVS/CameraImages/image 1.jpg";
        String uri = FileManager.getUri(path);
        // The space is percent-encoded in the URI, and turning the URI back gives the original
        // path.
        assertEquals("file:///storage/DnaVS/CameraImages/image%201.jpg", uri);
        assertEquals(path, FileManager.getPathFromUri(uri));
        // A string that is already a file URI is returned unchanged, and an http URL passes
        // through as a path untouched.
        assertEquals(uri, FileManager.getUri(uri));
        assertEquals("http://example.org/a.png", FileManager.getPathFromUri("http://example.org/a.png"));
        assertNull(FileManager.getUri(null));
        assertNull(FileManager.getPathFromUri(null));

        String[] folders = {"Resources", "RefugeWideImages", "myImages", "OtherBackgroundImages", "OtherBigImages",
                "OtherIntermediateImages", "OtherThumbnailImages", "OtherNormalImages", "AppFunfactsImages",
                "CameraImages", "htmlfiles", "MapTiles", "Paths", "PoiImages"};
        // With external storage mounted, each folder sits under DnaVS there and holds a .nomedia
        // file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileManager.createAllDirectories(app);
        for (String folder : folders) {
            File directory = FileManager.getDirectory(app, folder);
            assertEquals(new File(Environment.getExternalStorageDirectory(), "DnaVS/" + folder), directory);
            assertTrue(folder, new File(directory, ".nomedia").isFile());
        }
        // With storage removed, each folder is made inside the app's private DnaVS directory from
        // getDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        FileManager.createAllDirectories(app);
        for (String folder : folders) {
            File directory = FileManager.getDirectory(app, folder);
            assertEquals(new File(app.getDir("DnaVS", 0), folder), directory);
            assertTrue(folder, directory.isDirectory());
        }

        // ten free blocks of 4096 bytes
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        assertTrue(FileManager.isSpaceToWriteFileSufficient(40959));
        // The request must be below the free space, so 40959 bytes pass and 40960 do not.
        assertFalse(FileManager.isSpaceToWriteFileSufficient(40960));
    }

    @Test
    public void aLanguageChangeClearsThePreferencesBackToTheirDefaults() {
        PreferencesManager prefs = new PreferencesManager(app);
        // Stores the current language, then moves every later setting away from its default.
        prefs.updateCurrentLocale(Locale.getDefault().getLanguage());
        prefs.updateUserId(42);
        prefs.updateRefugeId(7);
        prefs.updateRefugeName("Heron Marsh");
        prefs.updateCurrentUserToken("token");
        prefs.updateIsAppOpenedFirstTime(false);
        prefs.setIsLocationEnabled(false);
        prefs.updateShareFieldTipsPrivacy(false);
        prefs.updateSharePhotosPrivacy("0");
        prefs.setUnitsOfMeasure(true);

        // same language: kept, and MainActivity is started again
        new LocaleChangeReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals(42, prefs.getUserId());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A stored language unlike the device's makes the receiver reset every preference.
        prefs.updateCurrentLocale("xx");
        new LocaleChangeReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        // After the reset: guest user, refuge -1, no refuge name, empty token and locale,
        // first-run and location on, sharing field tips on, photo privacy 2 and imperial units.
        assertEquals(Constants.GUEST_USER_ID, prefs.getUserId());
        assertEquals(-1, prefs.getRefugeId());
        assertNull(prefs.getRefugeName());
        assertEquals("", prefs.getCurrentUserToken());
        assertTrue(prefs.isAppOpenedFirstTime());
        assertTrue(prefs.getIsLocationEnabled());
        assertTrue(prefs.getShareFieldTipsPrivacy());
        assertEquals("2", prefs.getSharePhotosPrivacy());
        assertFalse(prefs.getUnitsOfMeasure());
        assertEquals("", prefs.getCurrentLocale());
        // MainActivity is started again after the reset too.
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    private String ago(long time) {
        // Formats the given moment through getTimeString, the helper every time-ago assertion
        // uses.
        return GenericMethods.getTimeString(new Date(time), app);
    }
}
