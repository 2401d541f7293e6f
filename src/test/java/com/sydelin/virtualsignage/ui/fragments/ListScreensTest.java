/*
 * Drives a real MainActivity under Robolectric and checks the field tip list and detail, the
 * passport, the destinations grid and map, and the purchase screen. setUp starts a local
 * MockWebServer and points the app at it through a system property. It also signs in user 42 at
 * refuge 7 and plants a GPS fix, and the dispatcher records every request path in `requests` so
 * tests can assert what the app asked for. Each test seeds DAO rows before building the activity,
 * moves between screens with Navigator, and finds screens by fragment tag. The helpers tap, names,
 * openDetail, coverAndUncover and setOnline handle layout, taps, reading adapters, stopping and
 * resuming a screen, and connectivity.
 */
package com.sydelin.virtualsignage.ui.fragments;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.idle;
import static com.sydelin.virtualsignage.TestSupport.setConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.FieldTipsListAdapter;
import com.sydelin.virtualsignage.adapters.HorizontalRefugeListAdapter;
import com.sydelin.virtualsignage.adapters.MyPassportBirdsAdapter;
import com.sydelin.virtualsignage.adapters.OtherRefugesAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FutureRefuges;
import com.sydelin.virtualsignage.db.dao.MyBirds;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.dao.Projects;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Ordering, selection and button rules of the field tip list and detail, passport, destinations
 * and purchase screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * A format template for one tip with two %s slots, id and description; every other field is
     * fixed, with helpful and inappropriate both "0" so the like and flag buttons start enabled.
     */
    private static final String TIP = "{\"id\":\"%s\",\"users_id\":\"5\",\"refuges_id\":\"7\",\"description\":\"%s\",\"imageurl\":\"\","
            + "\"username\":\"ann\",\"posted_on\":\"2024-03-01 09:00:00\",\"lat\":\"38.81\",\"lon\":\"-76.08\",\"inappropriate\":\"0\","
            + "\"helpful\":\"0\",\"admin\":\"0\",\"bird\":\"\",\"project_id\":\"4\",\"refuge_name\":\"Heron Marsh\",\"removed\":\"0\"}";
    /**
     * The reply holds two tips, ids 11 and 12, in that order, so list row 0 is tip 11 and row 1 is
     * tip 12.
     */
    private static final String TIPS_REPLY = "{\"success\":\"true\",\"message\":\"\",\"code\":\"200\",\"current_time\":\"2024-03-01 10:00:00\","
            + "\"updated\":\"0\",\"updated_images\":[],\"field_tips\":[" + String.format(TIP, "11", "Two herons") + ","
            + String.format(TIP, "12", "An osprey nest") + "]}";
    /**
     * Reply given to every /api/fieldtips/is-... request, the like and flag calls.
     */
    private static final String OK_REPLY = "{\"success\":\"true\",\"message\":\"\"}";

    /**
     * Robolectric's application for the current test, shared by the shadows and the preferences
     * below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesManager prefs = new PreferencesManager(app);
    /** Paths of the requests sent; field tips, likes and flags get a reply, anything else an empty 404. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * A new server per test, started in setUp and shut down in tearDown.
     */
    private MockWebServer server;

    /**
     * Runs before each test builds its activity, so the server URL, user, refuge and location are
     * in place when the first screen loads.
     */
    @Before
    public void setUp() throws Exception {
        // Set before any MainActivity is built so that every activity in these tests starts with
        // this flag already true.
        MainActivity.setIsForceUpdateCalled(true);
        server = new MockWebServer();
        // Runs on the server's thread; anything unmatched gets an empty 404, which the app sees as
        // a failed call.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                requests.add(path);
                // Prefix match, because the app adds query parameters such as lat, lon and order
                // after the path.
                if (path.startsWith("/api/fieldtips/get-all-field-tips")) {
                    return new MockResponse().setBody(TIPS_REPLY);
                } else if (path.startsWith("/api/fieldtips/is-")) {
                    return new MockResponse().setBody(OK_REPLY);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the OS pick a free port, so the URL must be read back from server.url rather
        // than fixed.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // The trailing /api/ is why every dispatcher path and request assertion begins with /api/.
        System.setProperty(MyApplication.HOST_PROPERTY, server.url("/api/").toString());
        prefs.updateUserId(42);
        prefs.updateRefugeId(7);
        // Permissions are granted, the GPS provider is enabled and a last-known fix is set, so
        // screens that read location find 38.80, -76.10 at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.80);
        fix.setLongitude(-76.10);
        fix.setTime(System.currentTimeMillis());
        // Both wall-clock and elapsed-realtime stamps are set to now, so the fix carries current
        // times on both clocks.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Clearing the property keeps a later test from sending requests to this server after it has
     * shut down.
     */
    @After
    public void tearDown() throws Exception {
        System.clearProperty(MyApplication.HOST_PROPERTY);
        server.shutdown();
    }

    /**
     * The time button is active first, so tapping it leaves the two rows alone. Tapping distance
     * empties the list before reloading it with order=distance. A like and a flag given on tip
     * 12's detail then update row 1 of the list's adapter.
     */
    @Test
    public void fieldTipsReloadOnlyWhenTheOrderChangesAndTakeBackALikeOrFlagFromTheDetail() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // take the navigation that follows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.navigateToFieldTipsListFragment(activity);
        idle();
        // The detail opened later replaces this fragment's view in the container, but the
        // RecyclerView object kept here remains the one whose adapter the list fragment updates.
        RecyclerView list = activity.getFragmentManager().findFragmentByTag("FieldTipListFragment").getView().findViewById(R.id.field_tips_list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // 38.80 and -76.10 are sent as 38.8 and -76.1, and order=time shows time is the default
        // order.
        assertTrue(requests.stream().anyMatch(path -> path.contains("lat=38.8&lon=-76.1&token=&order=time&")));

        // the active order's button does nothing; the other one clears and reloads
        View fragmentView = activity.getFragmentManager().findFragmentByTag("FieldTipListFragment").getView();
        fragmentView.findViewById(R.id.field_tips_time_icon).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        fragmentView.findViewById(R.id.field_tips_distance_icon).performClick();
        // The count drops to 0 at once, before the new reply arrives, so the clear happens on the
        // click itself.
        assertEquals(0, list.getAdapter().getItemCount());
        await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(requests.stream().anyMatch(path -> path.contains("lat=38.8&lon=-76.1&token=&order=distance&")));
        fragmentView.findViewById(R.id.field_tips_distance_icon).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        // a like and a flag given in the detail reach the list through MainActivity
        List<Integer> refreshedRows = new ArrayList<>();
        // Only the payload overload is overridden, so the test counts the single-row refreshes the
        // like and flag send, not full redraws.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                refreshedRows.add(positionStart);
            }
        });
        // Row 1 holds tip 12, the second tip in TIPS_REPLY.
        tap(list, 1);
        Fragment detail = activity.getFragmentManager().findFragmentByTag("DetailedFieldTipFragment");
        assertEquals("12", ((FieldTip) detail.getArguments().getParcelable("fieldTip")).getId());
        ImageButton thumbsUp = detail.getView().findViewById(R.id.detailed_field_tip_thumbs_up);
        ImageButton flag = detail.getView().findViewById(R.id.detailed_field_tip_flag);
        assertTrue(thumbsUp.isEnabled());
        assertTrue(flag.isEnabled());
        thumbsUp.performClick();
        // The button is disabled only after the server's OK reply arrives, so the test waits
        // instead of asserting at once.
        await(() -> !thumbsUp.isEnabled());
        assertTrue(requests.stream().anyMatch(path -> path.startsWith("/api/fieldtips/is-helpful?fieldtipid=12&")));
        flag.performClick();
        // The flag asks for confirmation first; only the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !flag.isEnabled());
        // A disabled flag is drawn with a background alpha of 75 out of 255.
        assertEquals(75, flag.getBackground().getAlpha());
        FieldTipsListAdapter tips = (FieldTipsListAdapter) list.getAdapter();
        assertEquals("1", tips.getItem(1).getHelpful());
        assertEquals("1", tips.getItem(1).getInappropriate());
        assertEquals("0", tips.getItem(0).getHelpful());
        // One change notice per action, like then flag, both at position 1; a second notice for
        // the whole list or another row would change this string.
        assertEquals("[1, 1]", refreshedRows.toString());

        // opened again, the detail starts with both buttons off
        Navigator.popBackStackFragment(activity);
        idle();
        tap(list, 1);
        detail = activity.getFragmentManager().findFragmentByTag("DetailedFieldTipFragment");
        assertFalse(detail.getView().findViewById(R.id.detailed_field_tip_thumbs_up).isEnabled());
        assertFalse(detail.getView().findViewById(R.id.detailed_field_tip_flag).isEnabled());
    }

    /**
     * The same FieldTip object is changed and reopened each time; the tag passed as `from` picks
     * between the user's-own layout and the layout used for others' tips.
     */
    @Test
    public void aTipDetailShowsTheUsersOwnBadgesOrTheReportState() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FieldTip tip = new FieldTip();
        tip.setId("21");
        tip.setLat("38.81");
        tip.setLon("-76.08");
        tip.setHelpful("0");
        tip.setInappropriate("1");
        tip.setAdmin("0");
        tip.setRemoved("0");
        // Set here but shown only on the user's-own layout; from the list, the likes frame is
        // hidden.
        tip.setLikesCount(4);

        // the user's own tips: removed outranks inappropriate, likes are shown, no thumbs
        View detail = openDetail(activity, tip, "MyFieldTipsFragment");
        // With inappropriate "1" and removed "0", the flag view shows the inappropriate badge; the
        // thumbs are hidden and the count shows 4.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detailed_field_tip_flag).getVisibility());
        assertEquals(R.drawable.contest_inappropriate_badge, shadowOf(detail.findViewById(R.id.detailed_field_tip_flag).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, detail.findViewById(R.id.detailed_field_tip_thumbs_up).getVisibility());
        assertEquals("4", ((android.widget.TextView) detail.findViewById(R.id.detailed_field_tip_likes_count_text_view)).getText().toString());
        tip.setRemoved("1");
        detail = openDetail(activity, tip, "MyFieldTipsFragment");
        // With inappropriate still "1", removed "1" picks the remove badge, so removed is checked
        // first.
        assertEquals(R.drawable.contest_remove_badge, shadowOf(detail.findViewById(R.id.detailed_field_tip_flag).getBackground()).getCreatedFromResId());
        tip.setRemoved("0");
        tip.setInappropriate("0");
        detail = openDetail(activity, tip, "MyFieldTipsFragment");
        // Neither state set: no badge at all.
        assertEquals(View.GONE, detail.findViewById(R.id.detailed_field_tip_flag).getVisibility());

        // others' tips: a tip already reported to the admin cannot be flagged again
        tip.setAdmin("1");
        detail = openDetail(activity, tip, "FieldTipListFragment");
        // Only admin is "1" here, helpful and inappropriate being "0", yet the flag is disabled
        // while the thumbs stay enabled.
        assertFalse(detail.findViewById(R.id.detailed_field_tip_flag).isEnabled());
        assertTrue(detail.findViewById(R.id.detailed_field_tip_thumbs_up).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.detailed_field_tip_likes_frame).getVisibility());
    }

    /**
     * The arrow's end rotation should be the tip's bearing from the phone measured against where
     * the phone faces. From the comment below, that is 57 + 11 = 68 degrees, checked within 2
     * degrees.
     */
    @Test
    public void aTipDetailsArrowPointsFromThePhoneToTheTip() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors are registered with the manager before the activity is built, so the detail
        // screen has both an accelerometer and a magnetometer to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FieldTip tip = new FieldTip();
        tip.setLat("38.81");
        tip.setLon("-76.08");
        tip.setHelpful("0");
        tip.setInappropriate("0");
        tip.setAdmin("0");
        View arrow = openDetail(activity, tip, "FieldTipListFragment").findViewById(R.id.detailed_field_tip_direction_image_button);

        // lying flat, facing magnetic north, about 11 degrees west of true north here; the tip
        // lies about 57 degrees east of true north from the phone
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        // A field with a northward y part and a downward z part puts magnetic north straight ahead
        // of a flat phone.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{0, 20, -45}).build());
        // The detail applies its turn as a view animation on the arrow, so the angle is read from
        // the animation rather than from the view's rotation.
        Animation turn = arrow.getAnimation();
        Transformation end = new Transformation();
        // An Animation must be initialised with view and parent sizes before getTransformation can
        // fill in a matrix.
        turn.initialize(10, 10, 10, 10);
        turn.getTransformation(0, end);
        // Sampling at 0 starts the animation; sampling at 1000 ms reads its end state, assuming it
        // lasts no longer than that.
        turn.getTransformation(1000, end);
        float[] matrix = new float[9];
        end.getMatrix().getValues(matrix);
        // For a pure rotation the matrix holds cos in MSCALE_X and sin in MSKEW_Y, so atan2 of the
        // two gives the angle.
        assertEquals(68, Math.toDegrees(Math.atan2(matrix[Matrix.MSKEW_Y], matrix[Matrix.MSCALE_X])), 2);
    }

    /**
     * Only refuges stored with purchased "true" reach the strip, so Coot Pond never appears. Name
     * order is the default, and each order's button is clickable only while the other order is
     * shown.
     */
    @Test
    public void thePassportOrdersPurchasedRefugesByNameOrDistanceAndOpensTheTappedOne() {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        // Refuge 7 and Coot Pond sit exactly at the planted fix, Avocet Bay about 0.1 degree away
        // on each axis and bear Creek much farther, which gives the distance order.
        session.getOtherRefugesDao().insert(refuge(7, "Heron Marsh", 38.80f, -76.10f, "true"));
        session.getOtherRefugesDao().insert(refuge(8, "bear Creek", 39.50f, -75.00f, "true"));
        session.getOtherRefugesDao().insert(refuge(12, "Avocet Bay", 38.90f, -76.00f, "true"));
        session.getOtherRefugesDao().insert(refuge(13, "Coot Pond", 38.80f, -76.10f, "false"));
        session.getMyBirdsDao().insert(new MyBirds("3", "Heron,avocet,Egret", 7, 42, "3", "Heron,avocet,Egret"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.navigateToProfileFragment(activity);
        idle();
        View passport = activity.getFragmentManager().findFragmentByTag("MyPassportFragment").getView();
        RecyclerView strip = passport.findViewById(R.id.my_passport_refuge_horizontal_recycler_view);
        View byName = passport.findViewById(R.id.my_passport_alphabet_icon);
        View byDistance = passport.findViewById(R.id.my_passport_distance_icon);

        // Capitals sort before lower case, so "bear Creek" comes after "Heron Marsh".
        assertEquals("[Avocet Bay, Heron Marsh, bear Creek]", names(strip).toString());
        assertFalse(byName.isClickable());
        assertTrue(byDistance.isClickable());
        byDistance.performClick();
        // Distance order: Heron Marsh at 0, then Avocet Bay, then bear Creek.
        assertEquals("[Heron Marsh, Avocet Bay, bear Creek]", names(strip).toString());
        assertTrue(byName.isClickable());
        assertFalse(byDistance.isClickable());

        assertEquals("3", ((android.widget.TextView) passport.findViewById(R.id.my_passport_birds_count_text_view)).getText().toString());
        MyPassportBirdsAdapter birds = (MyPassportBirdsAdapter) ((RecyclerView) passport.findViewById(R.id.my_passport_birds_recycler_view)).getAdapter();
        // Bird names are split on commas and sorted ignoring case, unlike the refuge names above.
        assertEquals("[avocet, Egret, Heron]", birds.getAllItems().toString());

        // the tapped refuge, in the order shown, becomes current and its details open
        tap(strip, 1);
        assertEquals(12, prefs.getRefugeId());
        assertEquals("Avocet Bay", prefs.getRefugeName());
        Fragment details = activity.getFragmentManager().findFragmentByTag("MyPassportRefugeDetailsFragment");
        assertEquals(12, details.getArguments().getInt("refugeId"));
        // The refuge's data is requested from the server; the 404 it gets does not undo the
        // preference change asserted above.
        await(() -> requests.stream().anyMatch(path -> path.startsWith("/api/refuges/get-data?refugeid=12&")));

        // a guest sees no birds and is sent to sign in
        prefs.updateUserId(Constants.GUEST_USER_ID);
        // The passport is opened again after the switch to guest, so it is built for a guest from
        // the start.
        Navigator.navigateToProfileFragment(activity);
        idle();
        passport = activity.getFragmentManager().findFragmentByTag("MyPassportFragment").getView();
        assertEquals(View.GONE, passport.findViewById(R.id.my_passport_birds_count_text_view).getVisibility());
        assertEquals(View.GONE, passport.findViewById(R.id.my_passport_birds_recycler_view).getVisibility());
        // The helper is given the RecyclerView as a View; tap takes a RecyclerView, so this call
        // needs the RecyclerView-returning findViewById.
        tap(passport.findViewById(R.id.my_passport_refuge_horizontal_recycler_view), 0);
        // The expected back stack name is spelled as the app registers it.
        assertEquals("SignInScreenFagment", Navigator.getBackStackFragmentName(activity));

        // shown again after the user signed out, the passport keeps no birds of its earlier load
        prefs.updateUserId(42);
        Navigator.navigateToProfileFragment(activity);
        idle();
        Fragment shown = activity.getFragmentManager().findFragmentByTag("MyPassportFragment");
        // On return the passport must re-check the user, not keep the bird list from its first
        // load.
        coverAndUncover(activity, () -> prefs.updateUserId(Constants.GUEST_USER_ID));
        assertEquals(View.GONE, shown.getView().findViewById(R.id.my_passport_birds_recycler_view).getVisibility());
    }

    /**
     * Starts offline so the grid is built from stored refuges alone. Egret Point is a future
     * refuge, which the grid shows but does not sell. Distance is the default order, and the
     * future refuge sorts by its own position, last here.
     */
    @Test
    public void destinationsSwitchBetweenDistanceNameAndMapAndOfferTheTappedRefuge() {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        session.getOtherRefugesDao().insert(refuge(8, "bear Creek", 39.50f, -75.00f, "false"));
        session.getOtherRefugesDao().insert(refuge(7, "Heron Marsh", 38.80f, -76.10f, "true"));
        session.getOtherRefugesDao().insert(refuge(12, "Avocet Bay", 38.90f, -76.00f, "false"));
        // Placed far to the north-east of the fix, so it sorts last by distance.
        session.getFutureRefugesDao().insert(new FutureRefuges(20, Constants.DEFAULT_PROJECT_ID, 40.5f, -74.0f, "Egret Point", "", "", "0"));
        setOnline(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.navigateToOtherRefugesFragment(activity);
        idle();
        Fragment destinations = activity.getFragmentManager().findFragmentByTag("OtherRefugesFragment");
        View view = destinations.getView();
        GridView grid = view.findViewById(R.id.other_refuges_grid_view);
        // Purchased state does not filter this grid: all three stored refuges and the future one
        // appear.
        assertEquals("[Heron Marsh, Avocet Bay, bear Creek, Egret Point]", names(grid).toString());

        view.findViewById(R.id.other_refuges_alphabet_icon).performClick();
        assertEquals("[Avocet Bay, Egret Point, Heron Marsh, bear Creek]", names(grid).toString());
        // The active name button is tapped again and the adapter must stay the same object, so a
        // repeat tap neither rebuilds nor reloads.
        Object adapter = grid.getAdapter();
        view.findViewById(R.id.other_refuges_alphabet_icon).performClick();
        assertSame(adapter, grid.getAdapter());

        // a tap on the future refuge only alerts; another opens its purchase screen
        grid.performItemClick(null, 1, 0);
        assertEquals(activity.getString(R.string.feature_refuge), alertMessage());
        // Position 3 is bear Creek, id 8, which opens the purchase screen with its id.
        grid.performItemClick(null, 3, 0);
        idle();
        Fragment purchase = activity.getFragmentManager().findFragmentByTag("PurchaseFragment");
        assertEquals(8, purchase.getArguments().getInt("refugeId"));
        // Opened from the grid, the purchase screen gets no isFrom argument; the purchase test
        // passes Constants.SERVICE there.
        assertFalse(purchase.getArguments().containsKey("isFrom"));
        Navigator.popBackStackFragment(activity);
        idle();

        // online the map is Google's, a marker per refuge; an info window tap opens that marker's refuge
        setOnline(true);
        // Online, the map icon hides the grid's scroll view and shows the Google map frame, and
        // the offline map stays hidden.
        view.findViewById(R.id.other_refuges_map_icon).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.other_refuges_scroll_view).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.other_refuges_map_frame_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.other_refuges_offline_mapview).getVisibility());
        GoogleMap map = ((SupportMapFragment) destinations.getChildFragmentManager().findFragmentById(R.id.other_refuges_map_fragment)).getMap();
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // Markers follow the order active when the map opened, name order here, so index 1 is
        // Egret Point and index 3 is bear Creek.
        assertEquals("[Avocet Bay, Egret Point, Heron Marsh, bear Creek]", titles.toString());
        // The two icons differ by marker: Egret Point's is the answered icon and bear Creek's the
        // unanswered one.
        assertEquals(R.drawable.question_answered, map.getMarkers().get(1).getIcon().getResourceId());
        assertEquals(R.drawable.question_unanswered, map.getMarkers().get(3).getIcon().getResourceId());
        // The listener is called directly because the shadow map does not show info windows that
        // could be tapped.
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(3));
        idle();
        assertEquals(8, activity.getFragmentManager().findFragmentByTag("PurchaseFragment").getArguments().getInt("refugeId"));
        Navigator.popBackStackFragment(activity);
        idle();

        // back to the grid in distance order
        view.findViewById(R.id.other_refuges_distance_icon).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.other_refuges_scroll_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.other_refuges_map_frame_layout).getVisibility());
        // Leaving the map clears the markers it added, so the next map view does not add the same
        // markers a second time.
        assertTrue(map.getMarkers().isEmpty());

        // shown again in distance order, the grid is filled again
        coverAndUncover(activity, () -> setOnline(false));
        assertEquals("[Heron Marsh, Avocet Bay, bear Creek, Egret Point]", names(destinations.getView().findViewById(R.id.other_refuges_grid_view)).toString());

        // before the first sites come from the server, name order and the map show none
        // (the looper is not run, so the server's answer waits); when it fails, the stored ones come
        setOnline(true);
        Navigator.navigateToOtherRefugesFragment(activity);
        // Runs the transaction without idling the main looper, so the server's reply stays queued
        // and the stored list is not yet shown.
        activity.getFragmentManager().executePendingTransactions();
        destinations = activity.getFragmentManager().findFragmentByTag("OtherRefugesFragment");
        GridView first = destinations.getView().findViewById(R.id.other_refuges_grid_view);
        destinations.getView().findViewById(R.id.other_refuges_alphabet_icon).performClick();
        // Until the server answers, name order has nothing to sort.
        assertTrue(names(first).isEmpty());
        destinations.getView().findViewById(R.id.other_refuges_map_icon).performClick();
        assertTrue(((SupportMapFragment) destinations.getChildFragmentManager().findFragmentById(R.id.other_refuges_map_fragment)).getMap().getMarkers().isEmpty());
        // The site request gets the dispatcher's 404, and on that failure the same four stored
        // entries fill the grid.
        await(() -> names(first).size() == 4);
    }

    /**
     * The purchase screen's one button leads three ways by project. A refuge of another project
     * opens the store when the app is missing, launches it when it is installed with a launcher,
     * and does nothing when it is installed without one. A refuge of the default project downloads
     * data here, and an unknown refuge id closes the screen.
     */
    @Test
    public void thePurchaseButtonDownloadsHereOrOpensOrInstallsTheOtherApp() {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        session.getProjectsDao().insert(new Projects(4L, "dnavs", "VIRTUAL SIGNS VERSIONS", "", "", "", "", Constants.DEFAULT_PROJECT_PACKAGE_NAME, ""));
        // The project's package name drives both the store URI and the launch check below.
        session.getProjectsDao().insert(new Projects(9L, "elk", "ELK COUNTRY", "", "", "", "", "org.example.elk", ""));
        session.getOtherRefugesDao().insert(refuge(7, "Heron Marsh", 38.80f, -76.10f, "false"));
        OtherRefuges elk = refuge(30, "Elk Meadow", 44.0f, -110.0f, "false");
        // Moves Elk Meadow out of the default project into project 9, so its button deals with the
        // other app.
        elk.setProjectId(9);
        session.getOtherRefugesDao().insert(elk);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Navigator.navigateToPurchaseScreen(activity, 30, 9, null);
        idle();
        View purchase = activity.getFragmentManager().findFragmentByTag("PurchaseFragment").getView();
        assertEquals("Elk Meadow", ((android.widget.TextView) purchase.findViewById(R.id.purchase_refuge_name)).getText().toString());
        // Activities started during setup are dropped, so the next read returns only what the
        // button starts.
        shadowOf(activity).clearNextStartedActivities();
        purchase.findViewById(R.id.purchase_download_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Not installed: a market URI built from project 9's package name.
        assertEquals("market://details?id=org.example.elk", store.getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.elk";
        // Installed but with no MAIN/LAUNCHER activity to resolve.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // installed with nothing to launch: nothing starts
        purchase.findViewById(R.id.purchase_download_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ComponentName launcher = new ComponentName("org.example.elk", "org.example.elk.Start");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // With a launcher activity and its MAIN/LAUNCHER filter registered, the package manager
        // can now give a launch intent.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        purchase.findViewById(R.id.purchase_download_button).performClick();
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        // opened by the service, the screen presses the button itself
        Navigator.navigateToPurchaseScreen(activity, 30, 9, Constants.SERVICE);
        idle();
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        Navigator.popBackStackFragment(activity);
        // None of the other-project paths asked this app's server for refuge data.
        assertFalse(requests.stream().anyMatch(path -> path.startsWith("/api/refuges/get-data")));

        // a refuge of this app is downloaded here
        Navigator.navigateToPurchaseScreen(activity, 7, Constants.DEFAULT_PROJECT_ID, null);
        idle();
        activity.getFragmentManager().findFragmentByTag("PurchaseFragment").getView().findViewById(R.id.purchase_download_button).performClick();
        await(() -> requests.stream().anyMatch(path -> path.startsWith("/api/refuges/get-data?refugeid=7&")));
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        // an unknown refuge closes the screen at once
        Navigator.popBackStackFragment(activity);
        // Two pops remove the two purchase screens opened for refuge 30 before the unknown refuge
        // is tried.
        Navigator.popBackStackFragment(activity);
        idle();
        String before = Navigator.getBackStackFragmentName(activity);
        Navigator.navigateToPurchaseScreen(activity, 99, Constants.DEFAULT_PROJECT_ID, null);
        idle();
        // Refuge 99 is in no table, so the screen pops itself and the back stack top is what it
        // was before.
        assertEquals(before, Navigator.getBackStackFragmentName(activity));
    }

    /** Puts another screen over the one in front, does what is given, then goes back to it. */
    private static void coverAndUncover(MainActivity activity, Runnable meanwhile) {
        // Replacing with an empty Fragment and adding to the back stack takes the current screen
        // out of the front, so popping later brings it back through its resume path.
        activity.getFragmentManager().beginTransaction().replace(R.id.main_activity_fragment, new Fragment()).addToBackStack(null).commit();
        // idle() lets the replace finish before `meanwhile` runs, so the change always happens
        // while the screen is away.
        idle();
        meanwhile.run();
        Navigator.popBackStackFragment(activity);
        idle();
    }

    /**
     * The tag passed as `from` tells the detail which layout rules to use: "MyFieldTipsFragment"
     * for the user's own tips or "FieldTipListFragment" for others'.
     */
    private static View openDetail(MainActivity activity, FieldTip tip, String from) {
        Navigator.navigateToDetailedFieldTipFragment(activity, tip, from);
        idle();
        return activity.getFragmentManager().findFragmentByTag("DetailedFieldTipFragment").getView();
    }

    /**
     * Every refuge starts in the default project with no data downloaded; callers that need
     * another project change it afterwards, as Elk Meadow does.
     */
    private static OtherRefuges refuge(int id, String name, float latitude, float longitude, String purchased) {
        OtherRefuges refuge = new OtherRefuges();
        refuge.setRefugeId(id);
        refuge.setProjectId(Constants.DEFAULT_PROJECT_ID);
        refuge.setName(name);
        refuge.setLatitude(latitude);
        refuge.setLongitude(longitude);
        refuge.setIsPurchased(purchased);
        refuge.setIsDataDownloaded("false");
        return refuge;
    }

    /** Refuge names in the order a passport strip or destinations grid shows them. */
    private static List<String> names(View listView) {
        List<String> names = new ArrayList<>();
        // The destinations grid uses OtherRefugesAdapter and the passport strip
        // HorizontalRefugeListAdapter, so the view's type picks the cast; any other view type
        // fails the cast.
        if (listView instanceof GridView) {
            OtherRefugesAdapter adapter = (OtherRefugesAdapter) ((GridView) listView).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                names.add(adapter.getItem(i).getRefugeName());
            }
        } else {
            HorizontalRefugeListAdapter adapter = (HorizontalRefugeListAdapter) ((RecyclerView) listView).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                names.add(adapter.getItem(i).getRefugeName());
            }
        }
        return names;
    }

    /** Lays the list out and taps the row at this position. */
    private static void tap(RecyclerView list, int position) {
        // A RecyclerView in a test has no child rows until it is measured and laid out; 1080 x
        // 1600 px is tall enough for every row these tests tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        // getChildAt takes a child index, which equals the adapter position only because the list
        // is laid out from its first row.
        View row = list.getChildAt(position);
        // Tapping the row's centre keeps the touch inside the row, so the list's item click
        // handling sees it.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 10 ms apart reads as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper so the navigation started by the tap finishes before the caller
        // looks for the new fragment.
        idle();
    }

    /**
     * Sets both the shadow ConnectivityManager and TestSupport's connected flag. The assert then
     * confirms MyApplication reports the same state, so a test never runs with the two out of
     * step.
     */
    private void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
        setConnected(online);
        assertEquals(online, MyApplication.getInstance().isConnectedToInterNet());
    }
}
