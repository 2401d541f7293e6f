/*
 * Drives a freshly built MainActivity under Robolectric through whole user flows: sign-up,
 * user-name recovery, a refused password recovery and login; the settings about and credits pages;
 * alert logs for a refuge; and a map check-in followed by a point of interest's badges. Every step
 * reaches a screen through view(), which waits until the fragment with that tag is added and has a
 * view, so taps and typing never land on a screen that is still being built. Answers are read from
 * the latest shown dialog through alertMessage(). Downloads run through runStartedService(), which
 * takes the service intent the app queued and runs it until it stops itself.
 */
package com.sydelin.virtualsignage.ui.fragments;

import static com.sydelin.virtualsignage.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.WayPoints;
import com.sydelin.virtualsignage.mappers.OtherRefugesMapper;
import com.sydelin.virtualsignage.mappers.RefugeDataMapper;
import com.sydelin.virtualsignage.services.DownloadService;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.ui.widgets.CheckInMarker;
import com.sydelin.virtualsignage.ui.widgets.PoiMarker;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/**
 * The screens opened from the sign-in, login, settings and side navigation screens and from the map,
 * each doing its job against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Rebuilt in setUp for each test, after the host, storage and permissions are in place, so no
     * test sees another's screens.
     */
    private MainActivity mActivity;

    @Before
    public void setUp() {
        // Set before the activity is built, so the host the app reads from HOST_PROPERTY is
        // already the shared BackendServer's base URL.
        System.setProperty(MyApplication.HOST_PROPERTY, BackendServer.shared().baseUrl());
        // Registers 100000 total, free and available blocks for external storage; at 4096 bytes a
        // block that is about 409.6 MB, so free-space checks before a download pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Granting both location permissions up front lets the map and location steps run without
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() takes the activity through create, start and resume, so its first screen is
        // already being shown.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app folders must exist before any download writes its files into them.
        FileManager.createAllDirectories(mActivity);
    }

    @Test
    public void signsUpRecoversAUserNameOrPasswordAndLogsIn() {
        // The nanoTime suffix gives each run a user name and email the shared server has not seen
        // in an earlier run.
        String user = "heron" + System.nanoTime();
        String email = user + "@example.org";
        // a new user starts on the sign-in screen
        view("SignInScreenFagment", R.id.account_setup_create_account).performClick();
        type("SignUpFragment", R.id.sign_up_edit_text_first_name, "Ann");
        type("SignUpFragment", R.id.sign_up_edit_text_last_name, "Lee");
        type("SignUpFragment", R.id.sign_up_edit_text_email, email);
        type("SignUpFragment", R.id.sign_up_edit_text_user_name, user);
        type("SignUpFragment", R.id.sign_up_edit_text_password, "heron-42");
        view("SignUpFragment", R.id.sign_up_button_submit).performClick();
        // The dialog text must match exactly; alertMessage() returns null until a dialog is
        // showing, so the wait keeps polling.
        await("sign-up answer", () -> "Your account has been created. You can now sign in.".equals(alertMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Tapping the positive button must also take the sign-up screen away; the sign-in screen
        // is used again next.
        await("sign-up screen left", () -> fragment("SignUpFragment") == null);

        view("SignInScreenFagment", R.id.account_setup_dna_button).performClick();
        // The forgot-user-name and forgot-password buttons both open a screen tagged
        // UsernameRecoveryFragment, so the same tag and field ids serve both recoveries.
        view("LoginScreenFragment", R.id.login_button_forgot_user_name).performClick();
        type("UsernameRecoveryFragment", R.id.recovery_edit_text_email, email);
        view("UsernameRecoveryFragment", R.id.recovery_button_submit).performClick();
        // The expected message embeds the email typed in, so it also proves the server matched the
        // account just created.
        await("user name sent", () -> ("Your username has been sent to " + email + ".").equals(alertMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("recovery screen left", () -> fragment("UsernameRecoveryFragment") == null);

        view("LoginScreenFragment", R.id.login_button_forgot_password).performClick();
        type("UsernameRecoveryFragment", R.id.recovery_edit_text_email, "nobody@example.org");
        view("UsernameRecoveryFragment", R.id.recovery_button_submit).performClick();
        await("unknown email refused", () -> "No account has this email address.".equals(alertMessage()));
        // Unlike the earlier dialogs, this refusal is left with a back press; the login screen's
        // fields must be reachable afterwards.
        mActivity.onBackPressed();

        type("LoginScreenFragment", R.id.login_edit_text_user_name, user);
        type("LoginScreenFragment", R.id.login_edit_text_password, "heron-42");
        view("LoginScreenFragment", R.id.login_button_submit).performClick();
        // A successful login shows up as OtherRefugesFragment appearing; only then is the stored
        // user name compared.
        await("logged in", () -> fragment("OtherRefugesFragment") != null);
        assertEquals(user, new PreferencesManager(mActivity).getUserName());
    }

    @Test
    public void settingsOpenTheDownloadedAboutPageAndTheCredits() {
        // Asking for the other refuges makes the app queue a DownloadService start; the list
        // callback is ignored because only the downloaded files matter here.
        new OtherRefugesMapper(mActivity).getOtherRefuges(list -> { });
        runStartedService(DownloadService.class); // AppDataMapper's files
        mActivity.getMainMenuButton().performClick();
        mActivity.findViewById(R.id.menu_settings).performClick();

        view("SettingsFragment", R.id.settings_about_textView).performClick();
        // The about page is handed to the WebView through loadDataWithBaseURL, so the shadow's
        // record of the last such call gives both the HTML and its base URL.
        WebView page = (WebView) view("AboutThisAppFragment", R.id.about_this_app_web_view);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data, loaded.data.contains("<h2>About this app</h2>"));
        // the page's image, downloaded beside the page, resolves against the base URL
        assertTrue(new File(new File(Uri.parse(loaded.baseUrl).getPath()).getParentFile(), "lodge.png").isFile());

        // Back returns to the settings screen, whose credits entry is tapped next.
        mActivity.onBackPressed();
        view("SettingsFragment", R.id.settings_credits_textView).performClick();
        assertEquals(mActivity.getString(R.string.credits_text),
                ((TextView) view("CreditsFragment", R.id.credits_text_view)).getText().toString());
    }

    @Test
    public void alertLogsFromTheSideNavigationListTheRefugesAlertsAndOpenOne() {
        PreferencesManager prefs = new PreferencesManager(mActivity);
        // Refuge 7 becomes the current one before the alert log screen opens, which is expected to
        // list exactly one alert for it.
        prefs.updateRefugeId(7);
        mActivity.getMainMenuButton().performClick();
        mActivity.findViewById(R.id.menu_alert_logs).performClick();
        RecyclerView list = (RecyclerView) view("AlertLogsFragment", R.id.alert_logs_recycler_view);
        // Rows are filled in after an asynchronous load, so the item count is checked only once a
        // child is laid out.
        await("alerts listed", () -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Trail closure", ((TextView) row.findViewById(R.id.alert_log_title_text_view)).getText().toString());

        // Tap point is the row's centre; a row at y 0 and 120 px high gives y 60.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down then an up 50 ms later, both at the same point, are sent to the list itself, so
        // its touch handling reads them as a tap on that row.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("The boardwalk is closed for repairs until June 1.",
                ((TextView) view("DetailedAlertLogFragment", R.id.detailed_alert_log_description_text_view)).getText().toString());

        // a refuge with no alerts says so
        prefs.updateRefugeId(12);
        mActivity.getMainMenuButton().performClick();
        mActivity.findViewById(R.id.menu_alert_logs).performClick();
        // For refuge 12 no list is expected; a dialog carrying no_alert_logs is the answer.
        await("no alerts", () -> mActivity.getString(R.string.no_alert_logs).equals(alertMessage()));
    }

    @Test
    public void mapShowsACheckInAndAPoisFacilityBadges() {
        // Each mapper call queues one DownloadService start, and each is run to completion before
        // the next call; the other refuges come first, then refuge 7's own data.
        new OtherRefugesMapper(mActivity).getOtherRefuges(list -> { });
        runStartedService(DownloadService.class);
        new RefugeDataMapper(mActivity).downloadRefugeData(id -> { }, 7, false);
        runStartedService(DownloadService.class);
        new PreferencesManager(mActivity).updateRefugeId(7);
        // A GPS fix stamped with the current time, so it is taken as a fresh location when the map
        // asks for one.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.8125);
        here.setLongitude(-76.0845);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        mActivity.getMainGameButton().performClick();
        // The location icon opens a menu; its create-check-point entry adds a check-in at the
        // simulated fix.
        view("MapFragment", R.id.map_fragment_top_bar_location_icon).performClick();
        view("MapFragment", R.id.check_point_menu_create_check_point).performClick();
        MapView map = (MapView) view("MapFragment", R.id.map_fragment_offline_map_view);
        List<CheckInMarker> checkIns = new ArrayList<>();
        List<Long> pois = new ArrayList<>();
        // Overlays are sorted by type in their map order: check-in markers are kept whole, POI
        // markers only by id.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof CheckInMarker) {
                checkIns.add((CheckInMarker) overlay);
            } else if (overlay instanceof PoiMarker) {
                pois.add(((PoiMarker) overlay).getPoiId());
            }
        }
        assertEquals(1, checkIns.size());
        assertEquals(38.8125, checkIns.get(0).getPosition().getLatitude(), 1e-6);
        assertEquals(-76.0845, checkIns.get(0).getPosition().getLongitude(), 1e-6);
        // The marker's id is the key of its WayPoints row, read back in a new DAO session to prove
        // the check-in was stored and not only drawn.
        WayPoints stored = MyApplication.getDaoMaster().newSession().getWayPointsDao().load(checkIns.get(0).getCheckInMarkerId());
        assertEquals(38.8125, stored.getLatitude(), 1e-6);
        // The map holds exactly POIs 501 and 502, in this order.
        assertEquals(Arrays.asList(501L, 502L), pois);

        // the current location asked for twice is marked once
        for (int i = 0; i < 2; i++) {
            // Each round opens the menu again and asks for the current location.
            view("MapFragment", R.id.map_fragment_top_bar_location_icon).performClick();
            view("MapFragment", R.id.check_point_menu_show_current_location).performClick();
        }
        // Comparing the exact class leaves out CheckInMarker, PoiMarker and any other Marker
        // subclass, so only the current-location marker is counted.
        assertEquals(1, map.getOverlays().stream().filter(overlay -> overlay.getClass() == Marker.class).count());

        // Opens POI 501's details directly instead of through a tap on its marker.
        Navigator.navigateToPoiDetails(mActivity, 501);
        RecyclerView details = (RecyclerView) view("DetailedPoiFragment", R.id.detailed_poi_recycler_view);
        await("POI details", () -> details.getChildCount() > 0);
        // Badges live in a nested list inside the first detail row; it fills on its own, hence the
        // second wait.
        RecyclerView badges = (RecyclerView) details.getChildAt(0).findViewById(R.id.list_item_poi_details_recycler_view);
        await("badges", () -> badges.getChildCount() == 2);
        ImageView shelter = (ImageView) badges.getChildAt(0).findViewById(R.id.list_item_poi_badge_image_view);
        ImageView restrooms = (ImageView) badges.getChildAt(1).findViewById(R.id.list_item_poi_badge_image_view);
        assertEquals("Shelter", shelter.getContentDescription());
        // The shadow's created-from resource id tells which drawable the badge image was built
        // from.
        assertEquals(R.drawable.shelter_blue, shadowOf(shelter.getDrawable()).getCreatedFromResId());
        assertEquals("Restrooms", restrooms.getContentDescription());
        assertEquals(R.drawable.poi_restrooms, shadowOf(restrooms.getDrawable()).getCreatedFromResId());
    }

    private Fragment fragment(String tag) {
        // Returns null while no fragment with that tag is added.
        return mActivity.getFragmentManager().findFragmentByTag(tag);
    }

    /** The view of that id on the screen of that tag, once the screen is shown. */
    private View view(String tag, int id) {
        // A fragment can be found by its tag before its view has been created, so both are waited
        // for.
        await(tag, () -> fragment(tag) != null && fragment(tag).getView() != null);
        // Returns null when the id is not in that screen's layout; callers cast the result
        // straight away.
        return fragment(tag).getView().findViewById(id);
    }

    private void type(String tag, int id, String text) {
        ((EditText) view(tag, id)).setText(text);
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown or the latest one is dismissed; a dialog with no
        // message gives the string null through String.valueOf.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Runs the service the app last started until it stops itself. */
    private static void runStartedService(Class<? extends Service> type) {
        // The lambda cannot assign a local, so the matching intent is passed out through this
        // holder.
        AtomicReference<Intent> started = new AtomicReference<>();
        await(type.getSimpleName() + " started", () -> {
            // Each poll takes one intent off the queue of started services; intents for other
            // services are taken and dropped.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                started.set(intent);
            }
            return started.get() != null;
        });
        // Builds the service with that intent, creates it and delivers one start command with
        // flags 0 and start id 1.
        ServiceController<? extends Service> service = Robolectric.buildService(type, started.get()).create().startCommand(0, 1);
        // Done only once the service has called stopSelf, so every download it started has
        // finished.
        await(type.getSimpleName() + " done", () -> shadowOf(service.get()).isStoppedBySelf());
    }
}
