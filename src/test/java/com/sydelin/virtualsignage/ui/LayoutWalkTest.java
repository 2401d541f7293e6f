/*
 * Walks MainActivity through each screen, dialog and list against the shared BackendServer. It
 * first downloads the refuge list and refuge 7's data and signs up a fresh user. It then signs in,
 * posts a field tip and a photo, and opens every fragment by Navigator calls or clicks, in an
 * order where later screens read what earlier steps stored. The helpers share one pattern: screen
 * waits for a tagged fragment's view, rows waits for a list or pager to have children, and tap
 * sends a touch to the first row. Every action runs inside step, which wraps a RuntimeException in
 * an AssertionError prefixed with the name given. await drives the main looper between polls and
 * fails after fifteen seconds.
 */
package com.sydelin.virtualsignage.ui;

import static com.sydelin.virtualsignage.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import backend.BackendServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.DestinationsGridViewAdapter;
import com.sydelin.virtualsignage.adapters.DestinationsListViewAdapter;
import com.sydelin.virtualsignage.adapters.DestinationsProjectSelectionAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.MyPhotosDao;
import com.sydelin.virtualsignage.db.operations.MyBirdsOperations;
import com.sydelin.virtualsignage.db.operations.ProjectOperations;
import com.sydelin.virtualsignage.mappers.CreateUserMapper;
import com.sydelin.virtualsignage.mappers.OtherRefugesMapper;
import com.sydelin.virtualsignage.mappers.RefugeDataMapper;
import com.sydelin.virtualsignage.pojo.AvailableSitesBean;
import com.sydelin.virtualsignage.services.DownloadService;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.ui.widgets.CheckInMarker;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Every layout the app inflates, through the app's own code: each screen is opened in MainActivity
 * the way the program opens it, with the backend stand-in's data, so its code looks up its views and
 * casts them, and each list or pager binds rows, whose adapters do the same. A layout that lacks an
 * id or holds another view type than the code casts to fails the walk, named after the screen, the
 * dialog or the row layout. The Destinations* adapters, which no screen hosts, bind in a list added
 * to the activity. Native graphics, so that images decode from their files as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutWalkTest {

    private static final String PASSWORD = "heron-42";

    /** Runs what is due on the main looper: fragment transactions, backend replies, layout. */
    private static final Runnable IDLE = () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

    /**
     * Set once at the start of the test; screen and the inline steps all read fragments through
     * it.
     */
    private MainActivity mActivity;

    @Test
    public void everyScreenDialogAndRowFindsItsViews() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty(MyApplication.HOST_PROPERTY, BackendServer.shared().baseUrl());
        // Ample free space, so DownloadService writes the images the screens later decode.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Granted up front, so the only activities started for a result are the cameras the test
        // answers.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location atHeronMarsh = new Location(LocationManager.GPS_PROVIDER);
        atHeronMarsh.setLatitude(38.8125);
        atHeronMarsh.setLongitude(-76.0845);
        atHeronMarsh.setTime(System.currentTimeMillis());
        // The fix gets the current time and is fed to the shadow LocationManager before
        // MainActivity starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(atHeronMarsh);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FileManager.createAllDirectories(mActivity);
        PreferencesManager prefs = new PreferencesManager(mActivity);

        // The refuge list with the app data, and refuge 7's data, as BackendJobsTest downloads them;
        // a user to sign in with; the settings that let a tip ask how to share and a photo be public.
        AtomicReference<ArrayList<AvailableSitesBean>> sites = new AtomicReference<>();
        // The refuge list's answer queues files on DownloadService. runStartedService runs that
        // start, so the images are on disk before any grid decodes them.
        new OtherRefugesMapper(mActivity).getOtherRefuges(sites::set);
        await("refuge list", () -> sites.get() != null);
        runStartedService(DownloadService.class);
        AtomicReference<Integer> refuge = new AtomicReference<>();
        new RefugeDataMapper(mActivity).downloadRefugeData(refuge::set, 7, false);
        await("refuge 7 data", () -> refuge.get() != null);
        // Refuge 7's data queues its own DownloadService start, run the same way.
        runStartedService(DownloadService.class);
        prefs.updateRefugeId(7);
        // The nanoTime suffix keeps sign-ups distinct when the BackendServer is shared across
        // runs.
        String user = "walker" + System.nanoTime();
        new CreateUserMapper(mActivity).registerNewUser("Wade", "Walker", user + "@example.org", "21601", user, PASSWORD);
        // Sign-up ends in an alert; the test waits until the latest alert's title is the app's
        // success string.
        await("sign-up", () -> {
            AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
            return answer != null && mActivity.getString(R.string.success).equals(String.valueOf(shadowOf(answer).getTitle()));
        });
        prefs.updateIsClueSubmittedFirstTime("true");
        prefs.updateSharePhotosPrivacy("1");

        // a new user's first screen, sign-in, then the login screen
        screen("SignInScreenFagment").findViewById(R.id.account_setup_dna_button).performClick();
        View login = screen("LoginScreenFragment");
        ((EditText) login.findViewById(R.id.login_edit_text_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.login_edit_text_password)).setText(PASSWORD);
        // MyPassportFragment appears only once the login reply arrives, which screen waits for.
        login.findViewById(R.id.login_button_submit).performClick();
        screen("MyPassportFragment");

        // destinations: the grid, the map's info window, a refuge's purchase screen
        Navigator.navigateToOtherRefugesFragment(mActivity);
        View destinations = screen("OtherRefugesFragment");
        AdapterView<?> grid = destinations.findViewById(R.id.other_refuges_grid_view);
        rows("new_grid_item_available_sites", grid);
        // The map icon switches the destinations screen to its map. The SupportMapFragment is then
        // dug out of the destinations fragment's child manager.
        destinations.findViewById(R.id.other_refuges_map_icon).performClick();
        GoogleMap map = ((SupportMapFragment) mActivity.getFragmentManager().findFragmentByTag("OtherRefugesFragment")
                .getChildFragmentManager().findFragmentById(R.id.other_refuges_map_fragment)).getMap();
        // Inflates the info window layout for the first marker through the adapter the program set
        // on the map.
        step("info_window_available_sites", () -> map.getInfoWindowAdapter().getInfoContents(map.getMarkers().get(0)));
        // The alphabet icon re-sorts the grid, so its rows are awaited again under their own name.
        destinations.findViewById(R.id.other_refuges_alphabet_icon).performClick();
        rows("new_grid_item_available_sites (A-Z)", grid);
        // Clicking the first grid row opens PurchaseFragment.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        screen("PurchaseFragment");

        // a field tip from the bottom bar: the photo chooser dialog and the camera's picture, the bird
        // picker, the share dialog, then the photo shared on Facebook as well
        mActivity.findViewById(R.id.main_bottom_field_tip_button).performClick();
        View entry = screen("FieldTipEntryFragment");
        step("camera_gallery_custom_alert_view", () -> entry.findViewById(R.id.field_tip_entry_media_button).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_gallery_custom_alert_camera_button).performClick();
        // The dialog's camera button starts an activity for a result. The test answers with a
        // 16x16 bitmap in the "data" extra, the thumbnail form of an ACTION_IMAGE_CAPTURE result.
        shadowOf(mActivity).receiveResult(shadowOf(mActivity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        entry.findViewById(R.id.field_tip_entry_bird_image_view).performClick();
        rows("bird_type_adapter_item", entry.findViewById(R.id.field_tip_entry_devsmart_horizonta_listview));
        AdapterView<?> birdNames = entry.findViewById(R.id.field_tip_entry_birds_listView);
        rows("bird_list_adapter_item", birdNames);
        // Picking the first bird name fills the entry, so the submit step has a bird along with
        // the text.
        birdNames.performItemClick(birdNames.getChildAt(0), 0, 0);
        ((EditText) entry.findViewById(R.id.field_tip_entry_answer_EditText_View)).setText("A heron fishing by the dock");
        // With the clue flag set earlier, submitting is expected to show the share type dialog.
        step("fieldytip_share_type_alert_dialog", () -> entry.findViewById(R.id.field_tip_entry_submit_textView).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.field_tip_share_dna_fb_share_textView).performClick();
        // The post is treated as done once the entry fragment is no longer found under its tag.
        await("field tip posted", () -> mActivity.getFragmentManager().findFragmentByTag("FieldTipEntryFragment") == null);

        // a photo from the bottom bar's camera
        mActivity.findViewById(R.id.main_bottom_camera_button).performClick();
        await("camera", () -> shadowOf(mActivity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadowOf(mActivity).getNextStartedActivityForResult();
        shadowOf(mActivity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        // The photo counts as posted once any MyPhotos row is synced; polling the database does
        // not depend on what the screen shows.
        await("photo posted", () -> MyApplication.getDaoMaster().newSession().getMyPhotosDao().queryBuilder()
                .where(MyPhotosDao.Properties.IsSync.eq("true")).count() > 0);

        Navigator.navigateToFieldTipsListFragment(mActivity);
        // tap's touch reaches the row's own click handling and opens the tip's detail screen.
        tap("new_list_item_field_tips", screen("FieldTipListFragment").findViewById(R.id.field_tips_list_view));
        screen("DetailedFieldTipFragment");

        Navigator.navigateToNationalWideSightingsFragment(mActivity);
        rows("list_item_national_wide_sightings",
                screen("NationalWideSightingsFragment").findViewById(R.id.national_wide_sightings_recycler_view));

        Navigator.navigateToRefugeWidePhotosFragment(mActivity);
        AdapterView<?> photos = screen("RefugeWidePhotosFragment").findViewById(R.id.photos_grid_view);
        rows("new_grid_item_photos", photos);
        // Clicking the first photo opens the detail pager, whose info button then opens the
        // information screen.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        ViewGroup photoPager = screen("PhotoDetailsFragment").findViewById(R.id.photo_detail_view_pager);
        rows("new_pager_item_photo_detail", photoPager);
        photoPager.findViewById(R.id.photo_pager_info).performClick();
        screen("PhotoInformationFragment");

        Navigator.navigateToNearByPhotosFragment(mActivity);
        rows("new_grid_item_photos (nearby)", screen("NearByPhotosFragment").findViewById(R.id.photos_grid_view));

        // The passport asks for the likes count, whose answer brings the user's birds; they show
        // when it opens next.
        Navigator.navigateToProfileFragment(mActivity);
        await("birds", () -> !new MyBirdsOperations(mActivity).getBirdsListOfUser(prefs.getUserId()).isEmpty());
        // Navigating again rebuilds the passport with the birds now stored.
        Navigator.navigateToProfileFragment(mActivity);
        View passport = screen("MyPassportFragment");
        rows("new_list_item_birds_list", passport.findViewById(R.id.my_passport_birds_recycler_view));
        tap("new_grid_item_available_sites (passport)", passport.findViewById(R.id.my_passport_refuge_horizontal_recycler_view));
        View details = screen("MyPassportRefugeDetailsFragment");
        rows("new_list_item_birds_list (refuge)", details.findViewById(R.id.my_profile_refuge_details_birds_recycler_view));
        // The details screen's photos link opens the user's own photos grid, and its field tips
        // link later opens their tips list.
        details.findViewById(R.id.my_profile_refuge_details_photos_text_view).performClick();
        AdapterView<?> myPhotos = screen("MyPhotosFragment").findViewById(R.id.photos_grid_view);
        rows("new_grid_item_photos (mine)", myPhotos);
        myPhotos.performItemClick(myPhotos.getChildAt(0), 0, 0);
        ViewGroup myPhotoPager = screen("MyProfilePhotoDetailsFragment").findViewById(R.id.photo_detail_view_pager);
        rows("new_pager_item_my_photo_detail", myPhotoPager);
        myPhotoPager.findViewById(R.id.photo_pager_info).performClick();
        screen("MyProfilePhotoInformationFragment");
        details.findViewById(R.id.my_profile_refuge_details_field_tips_text_view).performClick();
        rows("new_list_item_field_tips (mine)", screen("MyProfileRefugeWideTipsFragment").findViewById(R.id.field_tips_list_view));

        Navigator.navigateToInformationFragment(mActivity);
        ViewGroup information = screen("InformationFragment").findViewById(R.id.information_view_pager);
        rows("new_pager_item_information", information);
        rows("new_list_item_information", information.findViewById(R.id.information_list_view));

        Navigator.navigateToResourcesFragment(mActivity, "Accommodations", "accommodations");
        rows("new_pager_item_resources", screen("ResourcesFragment").findViewById(R.id.resources_view_pager));

        Navigator.navigateToFunFactsFragment(mActivity);
        ViewGroup funFacts = screen("FunFactsFragment").findViewById(R.id.funfacts_view_pager);
        rows("new_pager_item_funfacts", funFacts);
        rows("new_list_item_funfacts", funFacts.findViewById(R.id.funfacts_list_view));

        // the refuge's map: a check-in and its info window, then a point of interest
        Navigator.navigateToMapFragment(mActivity);
        View refugeMap = screen("MapFragment");
        // The location icon is clicked before the check-in menu item creates a check-in.
        refugeMap.findViewById(R.id.map_fragment_top_bar_location_icon).performClick();
        refugeMap.findViewById(R.id.check_point_menu_create_check_point).performClick();
        CheckInMarker checkIn = null;
        // Scans the osmdroid overlays for a CheckInMarker and keeps the last one found.
        for (Overlay overlay : ((MapView) refugeMap.findViewById(R.id.map_fragment_offline_map_view)).getOverlays()) {
            if (overlay instanceof CheckInMarker) {
                checkIn = (CheckInMarker) overlay;
            }
        }
        assertNotNull("no check-in on the map", checkIn);
        // Opening the marker's info window inflates its layout; the next assertion confirms it is
        // shown.
        step("info_window_check_in", checkIn::showInfoWindow);
        assertTrue(checkIn.isInfoWindowShown());
        Navigator.navigateToPoiDetails(mActivity, 501);
        rows("list_item_poi_details", screen("DetailedPoiFragment").findViewById(R.id.detailed_poi_recycler_view));

        Navigator.navigateToAlertLogsFragment(mActivity);
        tap("list_item_alert_logs", screen("AlertLogsFragment").findViewById(R.id.alert_logs_recycler_view));
        screen("DetailedAlertLogFragment");

        Navigator.navigateToSettingsFragment(mActivity);
        View settings = screen("SettingsFragment");
        settings.findViewById(R.id.settings_help_outer_layout).performClick();
        screen("SettingsHelpScreenFragment");
        settings.findViewById(R.id.settings_termsofservice_textView).performClick();
        screen("TermsFragment");
        settings.findViewById(R.id.settings_privacypolicy_textView).performClick();
        // The backend's policy is plain text, shown as it is
        assertEquals("We keep your account name and e-mail to sign you in, and the tips and photos you post.",
                text(screen("PrivacyFragment"), R.id.credits_text_view));

        // The main menu button opens the side navigation, whose refuge list binds rows.
        mActivity.getMainMenuButton().performClick();
        rows("new_grid_item_available_sites (side navigation)", mActivity.findViewById(R.id.side_nav_refuge_list_view));

        // Shows, updates and dismisses the app's progress dialog in one step, so each of its view
        // lookups runs under the same name.
        step("custom_progress_tracker", () -> {
            MyApplication.getInstance().showCustomProgressDialog(false);
            MyApplication.getInstance().updateTextInCustomProgressDialog("Downloading ... 45% completed");
            MyApplication.getInstance().dismissCustomProgressDialog();
        });

        // the destinations screen's refresh queued the map icons again; they download as on a device
        runStartedService(DownloadService.class);
        // No screen of the program hosts the Destinations* adapters: each binds every row here.
        RecyclerView unhosted = new RecyclerView(mActivity, null);
        unhosted.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        ((ViewGroup) mActivity.findViewById(R.id.main_activity_fragment)).addView(unhosted,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20000));
        for (RecyclerView.Adapter<?> adapter : new RecyclerView.Adapter<?>[]{
                new DestinationsListViewAdapter(mActivity, sites.get()),
                new DestinationsGridViewAdapter(mActivity, sites.get()),
                new DestinationsProjectSelectionAdapter(mActivity, new ProjectOperations(mActivity).getAllProjectData())}) {
            unhosted.setAdapter(adapter);
            // IDLE lets the RecyclerView lay out after each adapter swap, inside step so a failed
            // cast is named after the adapter.
            step(adapter.getClass().getSimpleName(), IDLE);
            assertEquals(adapter.getClass().getSimpleName(), adapter.getItemCount(), unhosted.getChildCount());
        }
    }

    /** The view of the screen the program shows under this tag (some open on a backend reply). */
    private View screen(String tag) {
        // Idles first so pending fragment transactions commit. It then polls, since some screens
        // open only after a backend reply.
        step(tag, IDLE);
        await(tag, () -> {
            Fragment fragment = mActivity.getFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null;
        });
        return mActivity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Waits until the list or pager has bound and laid out rows. */
    private static void rows(String rowLayout, ViewGroup list) {
        // Children appear only after the adapter binds and the list lays out, so a non-zero count
        // means at least one row layout was inflated and bound.
        await(rowLayout + " rows", () -> list.getChildCount() > 0);
    }

    /** A finger's tap on the first row. */
    private static void tap(String rowLayout, RecyclerView list) {
        rows(rowLayout, list);
        View row = list.getChildAt(0);
        // Tapping the centre of the first row, in the list's coordinates, goes through
        // RecyclerView's touch handling, which has no performItemClick. The up comes 50 ms after
        // the down at the same point, so it reads as a tap.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the service the mappers last started until it stops itself. */
    private static void runStartedService(Class<? extends Service> type) {
        // Pops recorded service starts until one is of the wanted type. Starts of other services
        // popped on the way are dropped.
        AtomicReference<Intent> started = new AtomicReference<>();
        await(type.getSimpleName() + " started", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
                started.set(intent);
            }
            return started.get() != null;
        });
        // Flags 0 and start id 1; the controller is kept so its service can be polled for
        // stopSelf.
        ServiceController<? extends Service> service = Robolectric.buildService(type, started.get()).create().startCommand(0, 1);
        await(type.getSimpleName() + " done", () -> shadowOf(service.get()).isStoppedBySelf());
    }

    private static void await(String what, BooleanSupplier done) {
        // The deadline is fifteen seconds from the first call.
        long end = System.currentTimeMillis() + 15000;
        // Checks first, so a condition that is already true returns without idling. After each
        // failed check it sleeps 20 ms so background threads can progress, then runs IDLE so their
        // main-looper callbacks land.
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown as an AssertionError, so an interrupted wait fails the test.
                throw new AssertionError(e);
            }
            step(what, IDLE);
        }
    }

    /** Runs the action; when the code it sets going throws, the failure names the screen or layout. */
    private static void step(String name, Runnable action) {
        // Only RuntimeExceptions are wrapped; an AssertionError thrown inside, such as a nested
        // await's timeout, passes through unchanged.
        try {
            action.run();
        } catch (RuntimeException e) {
            throw new AssertionError(name + ": " + e, e);
        }
    }
}
