/*
 * Robolectric tests drive MainActivity by clicks, touch events, simulated location fixes, activity
 * results, lifecycle steps and launch intents, then check the fragment in front, view states,
 * stored preferences and the paths of the HTTP requests the app sent. Each test writes its
 * starting state (signed-in user, current refuge, seeded refuge rows, permissions) before building
 * the activity, because the activity reads that state when it is set up. setUp points the app at a
 * local MockWebServer through a system property, and tearDown clears the property and stops the
 * server. Small helpers build fixes, refuge rows and notification intents, open the side
 * navigation and read texts.
 */
package com.sydelin.virtualsignage.ui.activities;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FutureRefuges;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * MainActivity's rules: the side navigation, refuge strip, location callbacks and in-refuge flags,
 * camera and gallery results, the pending download action and notification extras.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application; preferences written through it before building the activity are
     * the ones the activity reads, and values the activity stores are read back here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesManager prefs = new PreferencesManager(app);
    /** Paths of the requests the app sent; every reply is an empty 404, which the mappers pass over. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * A new server is started for each test in setUp and shut down in tearDown, so recorded
     * request paths never mix between tests.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // A static setter called on the class before any activity is built, so every test starts
        // with this flag set to true.
        MainActivity.setIsForceUpdateCalled(true);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Runs on MockWebServer's own thread; the copy-on-write list lets the test thread
                // stream over the paths while requests are still arriving.
                requests.add(request.getPath());
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // The base URL ends in "/api/", so recorded paths look like "/api/login/logout", which is
        // the form the assertions match.
        System.setProperty(MyApplication.HOST_PROPERTY, server.url("/api/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // The property is cleared before the server stops so nothing later resolves the host to a
        // dead port.
        System.clearProperty(MyApplication.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void everySideNavigationEntryOpensItsScreen() {
        // A user and a refuge are both needed, since without them passport, photos, tips, alert
        // logs and local resources are disabled, as the next test shows.
        signIn();
        prefs.updateRefugeId(7);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // entry id, section to open first (0 = none), screen in front, its "key" and "dbname"
        Object[][] entries = {
                {R.id.menu_available_sites, 0, "OtherRefugesFragment", null, null},
                {R.id.menu_my_passport_layout, 0, "MyPassportFragment", null, null},
                {R.id.menu_national_sightings, 0, "NationalWideSightingsFragment", null, null},
                {R.id.menu_alert_logs, 0, "AlertLogsFragment", null, null},
                {R.id.menu_field_tips, 0, "FieldTipListFragment", null, null},
                {R.id.menu_photos, 0, "RefugeWidePhotosFragment", null, null},
                {R.id.menu_funfacts, 0, "FunFactsFragment", null, null},
                {R.id.menu_settings, 0, "SettingsFragment", null, null},
                {R.id.sub_item_background, R.id.menu_about_layout, "InformationFragment", R.string.subitem_background, "background"},
                {R.id.sub_item_wildlife, R.id.menu_about_layout, "InformationFragment", R.string.subitem_wildlife_habitat, "wildlifeandhabitat"},
                {R.id.sub_item_safety, R.id.menu_about_layout, "InformationFragment", R.string.subitem_safety, "safety"},
                {R.id.sub_item_conservation, R.id.menu_about_layout, "InformationFragment", R.string.subitem_conservation, "conservation"},
                {R.id.sub_item_viewing_tips, R.id.menu_about_layout, "InformationFragment", R.string.subitem_viewing_tips, "viewingtips"},
                {R.id.sub_item_hour_contacts, R.id.menu_about_layout, "InformationFragment", R.string.subitem_hours_contact, "hourscontact"},
                {R.id.sub_item_about, R.id.menu_our_lands_layout, "InformationFragment", R.string.subitem_about, "about"},
                {R.id.sub_item_refuges, R.id.menu_our_lands_layout, "InformationFragment", R.string.subitem_refuges, "refuges"},
                {R.id.sub_item_parks, R.id.menu_our_lands_layout, "InformationFragment", R.string.subitem_parks, "parke"},
                {R.id.sub_item_blm, R.id.menu_our_lands_layout, "InformationFragment", R.string.subitem_blm, "blm"},
                {R.id.sub_item_forests, R.id.menu_our_lands_layout, "InformationFragment", R.string.subitem_forests, "forest"},
                {R.id.sub_item_army_cops, R.id.menu_our_lands_layout, "InformationFragment", R.string.subitem_army_cops, "army corp"},
                {R.id.sub_item_private_lands, R.id.menu_our_lands_layout, "InformationFragment", R.string.subitem_private_lands, "private lands"},
                {R.id.sub_item_accommodations, R.id.menu_local_resources_layout, "ResourcesFragment", R.string.subitem_accommodations, "accommodations"},
                {R.id.sub_item_food, R.id.menu_local_resources_layout, "ResourcesFragment", R.string.subitem_food, "food"},
                {R.id.sub_item_recreation, R.id.menu_local_resources_layout, "ResourcesFragment", R.string.subitem_recreation, "recreation"},
                {R.id.sub_item_goods_and_services, R.id.menu_local_resources_layout, "ResourcesFragment", R.string.subitem_goods_and_services, "services"},
                {R.id.sub_item_photographers, R.id.menu_local_resources_layout, "ResourcesFragment", R.string.subitem_photographers, "photographers"},
        };
        // The side navigation is reopened for every entry because a tap on an entry hides it.
        for (Object[] entry : entries) {
            String screen = (String) entry[2];
            openSideNav(activity);
            // Sub-items sit under a section header that must be clicked first; checkedPerformClick
            // throws if the view is not shown or not enabled, so a sub-item left hidden fails the
            // test.
            if ((int) entry[1] != 0) {
                shadowOf((View) activity.findViewById((int) entry[1])).checkedPerformClick();
            }
            shadowOf((View) activity.findViewById((int) entry[0])).checkedPerformClick();
            idle();
            assertEquals(screen, View.GONE, activity.findViewById(R.id.main_side_nav_container).getVisibility());
            // The count stays 1 after all 26 taps, so each entry is expected to replace the screen
            // in front rather than stack a new one on top.
            assertEquals(screen, 1, activity.getFragmentManager().getBackStackEntryCount());
            // Screens are looked up by their simple class name used as the fragment tag.
            Fragment front = activity.getFragmentManager().findFragmentByTag(screen);
            assertTrue(screen, front.isVisible());
            // Only the information and resource entries carry arguments: "key" is the localized
            // sub-item title, which must also appear in the screen's top bar, and "dbname" is the
            // table name in the fifth column.
            if (entry[3] != null) {
                assertEquals(activity.getString((int) entry[3]), front.getArguments().getString("key"));
                assertEquals(entry[4], front.getArguments().getString("dbname"));
                assertEquals(activity.getString((int) entry[3]), ((TextView) front.getView().findViewById(R.id.top_bar_name_text_view)).getText().toString());
            }
        }
    }

    @Test
    public void sideNavigationEnablesEntriesForAUserAndARefuge() {
        // No signIn and no refuge id, so the activity starts as a guest without a current refuge.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSideNav(activity);
        assertEquals(activity.getString(R.string.menu_login), text(activity, R.id.menu_login));
        assertFalse(activity.findViewById(R.id.menu_my_passport_layout).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_user_likes).getVisibility());
        // The refuge-dependent entries must be both disabled and unclickable, not just dimmed.
        for (int id : new int[]{R.id.menu_photos, R.id.menu_field_tips, R.id.menu_alert_logs, R.id.menu_local_resources_layout}) {
            assertFalse(activity.findViewById(id).isEnabled());
            assertFalse(activity.findViewById(id).isClickable());
        }
        // Fun facts stays available to a guest without a refuge.
        assertTrue(activity.findViewById(R.id.menu_funfacts).isEnabled());
        // nor does the refuge's map
        activity.findViewById(R.id.main_game_button).performClick();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("MapFragment"));

        // a user without a refuge
        activity.findViewById(R.id.main_menu_button).performClick();
        // The user is signed in through preferences while the activity is running; reopening the
        // navigation must pick up the new state.
        signIn();
        // The likes count is shown as plain text, so 9 becomes "9".
        prefs.updateLikesCount(9);
        openSideNav(activity);
        assertEquals(activity.getString(R.string.menu_logout), text(activity, R.id.menu_login));
        assertTrue(activity.findViewById(R.id.menu_my_passport_layout).isClickable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_user_likes).getVisibility());
        assertEquals("9", text(activity, R.id.menu_user_likes));
        // Photos stays disabled because a signed-in user alone is not enough; a refuge id is still
        // missing.
        assertFalse(activity.findViewById(R.id.menu_photos).isEnabled());

        // and with one
        activity.findViewById(R.id.main_menu_button).performClick();
        // Setting refuge 7 is enough to enable all four refuge-dependent entries on the next
        // opening.
        prefs.updateRefugeId(7);
        openSideNav(activity);
        for (int id : new int[]{R.id.menu_photos, R.id.menu_field_tips, R.id.menu_alert_logs, R.id.menu_local_resources_layout}) {
            assertTrue(activity.findViewById(id).isEnabled());
            assertTrue(activity.findViewById(id).isClickable());
        }
    }

    @Test
    public void theLoginEntryLogsOutAUserAndOpensSignInForAGuest() {
        signIn();
        prefs.updateLikesCount(9);
        // With the first-run flag off the activity starts on the information screen, which the
        // next assertion relies on.
        prefs.updateIsAppOpenedFirstTime(false);
        prefs.updateRefugeId(7);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("InformationFragment", Navigator.getBackStackFragmentName(activity));

        openSideNav(activity);
        shadowOf((View) activity.findViewById(R.id.menu_login)).checkedPerformClick();
        // Logout goes through the network off the main thread, so the test waits; even the
        // server's 404 reply ends with the user back to the guest id.
        await(() -> prefs.getUserId() == Constants.GUEST_USER_ID);
        assertTrue(requests.contains("/api/login/logout"));
        // Name, token and likes count are all reset along with the user id.
        assertEquals("", prefs.getUserName());
        assertEquals("", prefs.getCurrentUserToken());
        assertEquals(0, prefs.getUserLikesCount());
        idle();
        // The tag is the fragment's class name as it stands.
        assertEquals("SignInScreenFagment", Navigator.getBackStackFragmentName(activity));
        assertEquals(activity.getString(R.string.menu_login), text(activity, R.id.menu_login));
        assertFalse(activity.findViewById(R.id.menu_my_passport_layout).isEnabled());

        // as a guest the same entry only opens the sign-in screen
        Navigator.navigateToSettingsFragment(activity);
        // Settings is opened first so the sign-in screen is not already in front, which makes the
        // later check meaningful.
        idle();
        // Clearing the list means the check below sees only requests caused by the guest's tap.
        requests.clear();
        openSideNav(activity);
        shadowOf((View) activity.findViewById(R.id.menu_login)).checkedPerformClick();
        idle();
        assertEquals("SignInScreenFagment", Navigator.getBackStackFragmentName(activity));
        assertFalse(requests.contains("/api/login/logout"));
    }

    @Test
    public void aRefugeInTheStripIsComingSoonOpenedOrOffered() {
        // Rows are inserted before the activity is built so the strip is filled from them at
        // setup.
        DaoSession session = MyApplication.getDaoMaster().newSession();
        session.getOtherRefugesDao().insert(refuge(7, "Heron Marsh", 38.80f, -76.10f, true));
        session.getOtherRefugesDao().insert(refuge(8, "Bear Creek", 39.50f, -75.00f, false));
        session.getFutureRefugesDao().insert(new FutureRefuges(20, Constants.DEFAULT_PROJECT_ID, 40f, -74f, "Egret Point", "", "", "0"));
        // Refuge 8 is current but not purchased, which decides what tapping it does.
        prefs.updateRefugeId(8);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the current refuge comes first: Bear Creek, Heron Marsh, Egret Point
        tapStrip(activity, 0);
        // Tapping the unpurchased current refuge hides the navigation and opens the purchase
        // screen for refuge 8, with the strip named as the caller.
        assertEquals(View.GONE, activity.findViewById(R.id.main_side_nav_container).getVisibility());
        assertEquals("PurchaseFragment", Navigator.getBackStackFragmentName(activity));
        Fragment purchase = activity.getFragmentManager().findFragmentByTag("PurchaseFragment");
        assertEquals(8, purchase.getArguments().getInt("refugeId"));
        assertEquals(Constants.SIDE_NAV_REFUGE_LIST, purchase.getArguments().getString("isFrom"));

        // Position 2 is the future refuge: only the feature alert appears, and the screen in front
        // and the current refuge stay unchanged.
        tapStrip(activity, 2);
        assertEquals(activity.getString(R.string.feature_refuge), alertMessage());
        assertEquals("PurchaseFragment", Navigator.getBackStackFragmentName(activity));
        assertEquals(8, prefs.getRefugeId());

        // Position 1 is the purchased Heron Marsh: it becomes current, its name and background are
        // copied from its row, and the back stack is reset to the information screen alone.
        tapStrip(activity, 1);
        assertEquals(7, prefs.getRefugeId());
        assertEquals("Heron Marsh", prefs.getRefugeName());
        assertEquals("file:///refuge7/background.png", MyApplication.getInstance().getBackgroundFrame());
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals("InformationFragment", Navigator.getBackStackFragmentName(activity));
        // its data is not downloaded yet, so the download starts
        await(() -> requests.stream().anyMatch(path -> path.startsWith("/api/refuges/get-data?refugeid=7&")));
        // and the strip now starts with it
        openSideNav(activity);
        // Two other refuges plus one future refuge give three items.
        RecyclerView strip = activity.findViewById(R.id.side_nav_refuge_list_view);
        assertEquals(3, strip.getAdapter().getItemCount());
    }

    @Test
    public void locationRequestsCallBackTheScreenThatAsked() {
        // grantLocation enables GPS; the next three lines switch every provider off again to start
        // without any source of fixes.
        grantLocation();
        prefs.updateRefugeId(7);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The field tips list asks the activity for a location when its distance order is chosen.
        Navigator.navigateToFieldTipsListFragment(activity);
        idle();

        // no provider gives a fix: the list says so and asks nothing
        activity.findViewById(R.id.field_tips_distance_icon).performClick();
        idle();
        // With no provider the list shows the location alert and never requests the distance
        // order.
        assertEquals(activity.getString(R.string.fieldtip_location), alertMessage());
        assertFalse(requests.stream().anyMatch(path -> path.contains("order=distance")));

        // a fix that comes later: the distance order is fetched from it
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Switching to time order and back makes the distance tap ask the activity for a location
        // again, now with GPS on.
        activity.findViewById(R.id.field_tips_time_icon).performClick();
        activity.findViewById(R.id.field_tips_distance_icon).performClick();
        idle();
        // A provider alone is not enough: until a fix arrives no distance request is sent.
        assertFalse(requests.stream().anyMatch(path -> path.contains("order=distance")));
        // fix() advances the looper 31 s before stamping the location, so the update is delivered
        // to the waiting list.
        locations.simulateLocation(fix(38.81, -76.08));
        idle();
        await(() -> requests.stream().anyMatch(path -> path.contains("order=distance")));
        String distanceRequest = requests.stream().filter(path -> path.contains("order=distance")).findFirst().get();
        // The fix's coordinates reach the query unchanged: 38.81 and -76.08 appear as
        // "lat=38.81&lon=-76.08&", after the refuge and first page.
        assertTrue(distanceRequest, distanceRequest.contains("refugeid=7&page=1&"));
        assertTrue(distanceRequest, distanceRequest.contains("lat=38.81&lon=-76.08&"));

        // the photos screen is called back the same way with the fix now known
        Navigator.navigateToRefugeWidePhotosFragment(activity);
        idle();
        activity.findViewById(R.id.photos_distance_icon).performClick();
        // The photos screen gets the already known fix without a new simulated location.
        await(() -> requests.stream().anyMatch(path -> path.startsWith("/api/photos/get-refuge-wide-photos") && path.contains("order=distance")));

        // location turned off in the settings: no fix is handed out although one is known
        prefs.setIsLocationEnabled(false);
        // Going back to the list after changing the setting makes the next distance tap go through
        // the disabled path.
        Navigator.navigateToFieldTipsListFragment(activity);
        idle();
        requests.clear();
        // Resetting the dialog record keeps the message checked below from being the one shown by
        // the first alert.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.field_tips_distance_icon).performClick();
        idle();
        assertEquals(activity.getString(R.string.fieldtip_location), alertMessage());
        assertFalse(requests.stream().anyMatch(path -> path.contains("order=distance")));
        // With location off in the settings the activity hands out neither the fix nor its
        // latitude, which reads 0.0.
        assertNull(activity.getLocation());
        assertEquals(0.0, activity.getLatitude(), 0);

        // the user's own tips open once asked for, whatever the location
        activity.requestForLocation(Constants.MY_FIELD_TIPS_CLICKED);
        idle();
        // The own-tips screen opens for the current refuge, 7, with no fix involved.
        assertEquals("MyProfileRefugeWideTipsFragment", Navigator.getBackStackFragmentName(activity));
        assertEquals(7, activity.getFragmentManager().findFragmentByTag("MyProfileRefugeWideTipsFragment").getArguments().getInt("refugeId"));
    }

    @Test
    public void aLocationUpdateMarksTheRefugesItIsInAndMakesAPurchasedOneCurrent() {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        session.getOtherRefugesDao().insert(refuge(7, "Heron Marsh", 38.80f, -76.10f, true));
        session.getOtherRefugesDao().insert(refuge(8, "Bear Creek", 39.50f, -75.00f, true));
        // Refuge 12 shares Heron Marsh's coordinates but is not purchased, to show that being
        // inside is not enough to become current.
        session.getOtherRefugesDao().insert(refuge(12, "Marsh Annex", 38.80f, -76.10f, false));
        grantLocation();
        // No refuge id is set, so the current refuge comes only from the location update.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

        // about 550 m from Heron Marsh and its annex (radius 2000 m, outer radius 10000 m)
        locations.simulateLocation(fix(38.805, -76.10));
        idle();
        // The string lists refuges 7, 8 and 12 in that order: 0.005° of latitude is about 556 m,
        // under the 2000 m radius, so both 7 and 12 are inside and within the outer radius, while
        // 8 is far off.
        assertEquals("true true|false false|true true", flags());
        // Heron Marsh becomes current because it is purchased; Marsh Annex is inside too but is
        // not picked.
        assertEquals(7, prefs.getRefugeId());
        assertEquals("Heron Marsh", prefs.getRefugeName());
        assertEquals("file:///refuge7/background.png", MyApplication.getInstance().getBackgroundFrame());

        // about 5.5 km away: only within the outer radius
        locations.simulateLocation(fix(38.85, -76.10));
        idle();
        // 0.05° of latitude is about 5.6 km, beyond 2000 m but within 10000 m, so only the outer
        // flags stay on.
        assertEquals("false true|false false|false true", flags());

        // inside Bear Creek: it becomes the current refuge
        locations.simulateLocation(fix(39.50, -75.001));
        idle();
        // 0.001° of longitude at 39.5° is about 86 m from Bear Creek, which is purchased and so
        // becomes current; refuges 7 and 12 are now far outside both radii.
        assertEquals("false false|true true|false false", flags());
        assertEquals(8, prefs.getRefugeId());
        assertEquals("Bear Creek", prefs.getRefugeName());

        // far from all: flags off, the current refuge stays
        locations.simulateLocation(fix(45.0, -70.0));
        idle();
        // Leaving all refuges clears every flag but keeps refuge 8 as current.
        assertEquals("false false|false false|false false", flags());
        assertEquals(8, prefs.getRefugeId());
    }

    @Test
    public void cameraAndGalleryResultsReachTheFieldTipForm() throws Exception {
        // grantLocation also grants storage writing, which the saved pictures below need.
        grantLocation();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a guest's bottom-bar camera only asks to sign in
        activity.findViewById(R.id.main_bottom_camera_button).performClick();
        idle();
        // A guest gets the sign-in alert and no camera is started; getNextStartedActivityForResult
        // returns null when nothing was started.
        assertEquals(activity.getString(R.string.photo_flag_login), alertMessage());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The field tip form opens for a guest; its close button stays hidden until a picture is
        // attached.
        activity.findViewById(R.id.main_bottom_field_tip_button).performClick();
        idle();
        Fragment form = activity.getFragmentManager().findFragmentByTag("FieldTipEntryFragment");
        View close = form.getView().findViewById(R.id.closeButtonImageView);
        assertEquals(View.GONE, close.getVisibility());

        // gallery
        chooseFromMediaDialog(form, R.id.camera_gallery_custom_alert_gallery_button);
        // peek leaves the intent in place so it can be answered with receiveResult.
        Intent gallery = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        // The picture file is copied into the cache directory from a path relative to the test's
        // working directory.
        Files.copy(new File("stubs/backend/files/heron.png").toPath(), picked.toPath());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File first = new File(FileManager.getDirectory(activity, FileManager.CAMERA_IMAGES_DIR), "image_1.jpg");
        // The first saved shot is named image_1.jpg and holds the gallery file's exact bytes.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(first.toPath()));
        assertEquals(1, prefs.getCameraShotNumber());
        assertEquals(View.VISIBLE, close.getVisibility());

        // a cancelled camera changes nothing
        close.performClick();
        // Closing the attached picture hides the close button again before the camera is tried.
        chooseFromMediaDialog(form, R.id.camera_gallery_custom_alert_camera_button);
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled result leaves the shot counter at 1 and the close button hidden.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(1, prefs.getCameraShotNumber());
        assertEquals(View.GONE, close.getVisibility());

        // the camera's picture comes as a bitmap and is written as the next shot
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The same camera intent is answered again, now with a bitmap in the "data" extra.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals(2, prefs.getCameraShotNumber());
        // The counter moves to 2, so the picture is written as image_2.jpg next to the first.
        assertTrue(new File(first.getParentFile(), "image_2.jpg").length() > 0);
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    @Test
    public void aDownloadFinishedInTheBackgroundOpensThePassportOnResume() {
        signIn();
        // The controller is kept to drive pause and resume by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The static visibility flag follows the lifecycle: true after resume, false after pause.
        assertTrue(MainActivity.isMainActivityVisible());
        controller.pause();
        assertFalse(MainActivity.isMainActivityVisible());
        // The action is given while paused and must only take effect on the next resume.
        activity.setDataFromDownloadService(Constants.SIDE_NAV_REFUGE_LIST);
        controller.resume();
        idle();
        // The refuge-list value opens the other refuges screen.
        assertEquals("OtherRefugesFragment", Navigator.getBackStackFragmentName(activity));

        controller.pause();
        // The purchase value opens the passport.
        activity.setDataFromDownloadService(Constants.PURCHASE_FRAGMENT);
        controller.resume();
        idle();
        assertEquals("MyPassportFragment", Navigator.getBackStackFragmentName(activity));

        // acted on once only
        Navigator.navigateToSettingsFragment(activity);
        idle();
        // A plain pause and resume afterwards must leave settings in front, so a pending action is
        // cleared once used.
        controller.pause();
        controller.resume();
        idle();
        assertEquals("SettingsFragment", Navigator.getBackStackFragmentName(activity));
    }

    @Test
    public void notificationExtrasOpenAlertLogsPhotosOrThePassport() {
        prefs.updateRefugeId(7);
        // Set before any launch because the activity reads it at startup.
        prefs.updateGuestAlertShown(true);
        Intent alertLog = notification("alertLog", null);
        // An alert-log notification opens alert logs even for a guest.
        assertEquals("AlertLogsFragment", frontScreen(Robolectric.buildActivity(MainActivity.class, alertLog).setup().get()));
        Intent photos = notification("photos", "5");
        // A photos notification does nothing for a guest: the information screen stays and the
        // likes count is not taken from it.
        assertEquals("InformationFragment", frontScreen(Robolectric.buildActivity(MainActivity.class, photos).setup().get()));
        assertEquals(0, prefs.getUserLikesCount());
        // Without "isFrom" set to "notification" the type extra is ignored.
        Intent notFromANotification = new Intent().putExtra("type", "alertLog");
        assertEquals("InformationFragment", frontScreen(Robolectric.buildActivity(MainActivity.class, notFromANotification).setup().get()));

        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, photos).setup().get();
        // Signed in, the photos notification opens the user's photos for refuge 7, stores the
        // count of 5 and shows it in the side navigation.
        assertEquals("MyPhotosFragment", frontScreen(activity));
        assertEquals(7, activity.getFragmentManager().findFragmentByTag("MyPhotosFragment").getArguments().getInt("refugeId"));
        assertEquals(5, prefs.getUserLikesCount());
        assertEquals("5", text(activity, R.id.menu_user_likes));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("InformationFragment", frontScreen(controller.get()));
        // newIntent delivers a notification to an activity that is already running; the fieldtips
        // type opens the passport and stores its count of 6.
        controller.newIntent(notification("fieldtips", "6"));
        assertEquals("MyPassportFragment", frontScreen(controller.get()));
        assertEquals(6, prefs.getUserLikesCount());
        controller.newIntent(alertLog);
        assertEquals("AlertLogsFragment", frontScreen(controller.get()));
    }

    private void signIn() {
        // A non-guest id plus name and token; the logout test checks that all three are reset.
        prefs.updateUserId(42);
        prefs.updateUserName("heron42");
        prefs.updateCurrentUserToken("token-42");
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // GPS is enabled so fixes can be simulated; tests that need no provider switch it off
        // again.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A fix half a minute after the last one, so the activity's 30 s update interval lets it through. */
    private static Location fix(double latitude, double longitude) {
        // The clock moves before the timestamps are read, so the fix carries the advanced time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static OtherRefuges refuge(int id, String name, float latitude, float longitude, boolean purchased) {
        OtherRefuges refuge = new OtherRefuges();
        refuge.setRefugeId(id);
        refuge.setProjectId(Constants.DEFAULT_PROJECT_ID);
        refuge.setName(name);
        refuge.setLatitude(latitude);
        refuge.setLongitude(longitude);
        // Radius is a number while the outer radius, purchase and in-refuge flags are strings,
        // matching the entity's setters; all flags start as "false".
        refuge.setRadius(2000);
        refuge.setBigRadius("10000");
        refuge.setBackground("file:///refuge" + id + "/background.png");
        refuge.setIsPurchased(String.valueOf(purchased));
        refuge.setIsDataDownloaded("false");
        refuge.setIsInRefuge("false");
        refuge.setIsWithInOuterRadius("false");
        return refuge;
    }

    /** In-refuge and outer-radius flags of refuges 7, 8 and 12. */
    private static String flags() {
        StringBuilder flags = new StringBuilder();
        // A new session reads the rows as they are stored after the activity's updates.
        for (OtherRefuges refuge : MyApplication.getDaoMaster().newSession().getOtherRefugesDao().loadAll()) {
            // A separator goes only between refuges, giving for example "true true|false
            // false|true true".
            flags.append(flags.length() == 0 ? "" : "|").append(refuge.getIsInRefuge()).append(' ').append(refuge.getIsWithInOuterRadius());
        }
        return flags.toString();
    }

    private static Intent notification(String type, String count) {
        Intent intent = new Intent().putExtra("isFrom", "notification").putExtra("type", type).putExtra("id", "3");
        // "count" is added only when given, so an alert-log notification carries none.
        return count == null ? intent : intent.putExtra("count", count);
    }

    private static String frontScreen(MainActivity activity) {
        // Idling first lets pending fragment transactions finish before the screen in front is
        // read.
        idle();
        return Navigator.getBackStackFragmentName(activity);
    }

    private static void openSideNav(MainActivity activity) {
        // The menu button toggles the navigation, so this helper must only be called while it is
        // closed.
        activity.findViewById(R.id.main_menu_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_side_nav_container).getVisibility());
    }

    /** Opens the side navigation and taps the refuge at this position of its strip. */
    private static void tapStrip(MainActivity activity, int position) {
        openSideNav(activity);
        RecyclerView strip = activity.findViewById(R.id.side_nav_refuge_list_view);
        // A RecyclerView has no children until it is measured and laid out, so the strip is given
        // an exact 1080 × 400 size.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 400);
        // The child index matches the item position only while every item is laid out from the
        // first without scrolling, which holds for the three refuges used.
        View item = strip.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart make a tap at the item's centre.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void chooseFromMediaDialog(Fragment form, int button) {
        form.getView().findViewById(R.id.field_tip_entry_media_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // Choosing a button must also dismiss the media dialog.
        assertFalse(dialog.isShowing());
    }

    private static String text(Activity activity, int id) {
        // Reads a view's text as a String for comparison.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
