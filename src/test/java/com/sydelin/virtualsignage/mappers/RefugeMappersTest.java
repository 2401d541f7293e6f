/*
 * Runs the refuge-list, point-of-interest, refuge-data, app-data and version-check mappers under
 * Robolectric against a MockWebServer that consumes queued bodies in order. Chained mappers use
 * one request each, so the queue is filled in call order: the other-refuges step, the
 * future-refuges step and app data, or points of interest and then app data. Files to fetch and
 * per-step counts travel to DownloadService in the started Intent's extras, which
 * awaitStartedService polls for and the tests inspect. Failure and offline paths are checked to
 * still call each completion callback, and the version check is checked through the update flag in
 * preferences and its dialog.
 */
package com.sydelin.virtualsignage.mappers;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.idle;
import static com.sydelin.virtualsignage.TestSupport.setConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.pojo.AvailableSitesBean;
import com.sydelin.virtualsignage.services.CountData;
import com.sydelin.virtualsignage.services.DownloadData;
import com.sydelin.virtualsignage.services.DownloadService;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The refuge list (other and future refuges merged, with distances and the download queue it
 * hands on), points of interest and their timestamp, refuge and app data failures, and the
 * version check's "no update" answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RefugeMappersTest {

    /**
     * Arguments: id, name, lat, lon and an image file name. %5$s reuses the fifth argument, so the
     * thumbnail and image URLs end in the same file name, which the disk check below matches.
     */
    private static final String REFUGE = """
            {"id": "%s", "name": "%s", "lat": "%s", "lon": "%s", "radius": "3000", "big_radius": "15000", "suggestion": "",
             "thumbnail": "http://img.test/%s", "image": "http://img.test/%5$s", "itemid": "", "androiditemid": "",
             "description": "", "updated_at": "2024-03-01 09:00:00", "removed": "0",
             "min_lat": "0", "min_lon": "0", "max_lat": "0", "max_lon": "0"}
            """;
    /**
     * The first argument fills the project code, id, display name and both icon URLs, giving two
     * icons per project. The second is raw JSON appended after the last field: either "" or a
     * refuges array.
     */
    private static final String PROJECT = """
            {"project": "p%1$s", "id": "%1$s", "display_name": "Project %1$s", "url": "", "map_icon": "http://img.test/icon%1$s.png",
             "map_icon_white": "http://img.test/white%1$s.png", "android_url": "", "ios_app_id": "", "ios_url": "",
             "android_package_name": "com.sydelin.virtualsignage" %2$s}
            """;
    /**
     * One point with two patterns; only pattern 601 has an image, so exactly one file is queued
     * for it.
     */
    private static final String POIS = """
            {"refuge_id": "7", "refuge_name": "Heron Marsh", "current_time": "2024-05-01 11:00:00", "success": "true", "code": 200,
             "pointsofinterest": [{"id": "501", "title": "Heron Blind", "lat": "38.8150", "lon": "-76.0800", "refuge_id": "7",
               "facilities": "Shelter", "users_id": "0", "approved": "1", "refuge_admin": "1", "global_admin": "0",
               "created_by": "admin", "created_at": "2024-03-01 09:00:00", "updated_at": "2024-03-01 09:00:00", "removed": "0",
               "patterns": [
                 {"id": "601", "points_of_interest_id": "501", "top_description": "A blind.", "bottom_description": "",
                  "image": "http://img.test/blind.png", "order": "1", "created_at": "", "updated_at": "", "removed": "0"},
                 {"id": "602", "points_of_interest_id": "501", "top_description": "No picture.", "bottom_description": "",
                  "image": "", "order": "2", "created_at": "", "updated_at": "", "removed": "0"}]}]}
            """;
    /**
     * The smallest app-data reply; it ends a chain.
     */
    private static final String APP_DATA = "{\"current_time\": \"2024-05-01 12:00:00\"}";

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty(MyApplication.HOST_PROPERTY, server.url("/api/").toString());
        // Set before any MainActivity is built; the request counts asserted below contain no
        // request made by building the activity.
        MainActivity.setIsForceUpdateCalled(true);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(MyApplication.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void otherAndFutureRefugesAreMergedWithDistancesAndTheirImagesQueued() throws Exception {
        // Granted permissions plus a simulated fix make the activity's position (39.0, -76.5) the
        // origin for every distance.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.0);
        here.setLongitude(-76.5);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(39.0, activity.getLatitude(), 0);
        // A future refuge's image already on disk is used from there and not fetched again.
        File fox = new File(FileManager.getDirectory(activity, "OtherThumbnailImages"), "fox.png");
        fox.getParentFile().mkdirs();
        assertTrue(fox.createNewFile());

        // First step: project 4 with refuges 7 and 8, then project 5 with no refuges.
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"current_time\": \"T1\", \"projects\": ["
                + PROJECT.formatted("4", ", \"refuges\": [" + REFUGE.formatted("7", "Heron Marsh", "38.8120", "-76.0840", "heron.png")
                + "," + REFUGE.formatted("8", "Cedar Ridge", "35.5120", "-83.2980", "cedar.png") + "]")
                + "," + PROJECT.formatted("5", "") + "]}"));
        // Future step: project 4 again, with refuge 20 (image on disk) and 21 (not on disk).
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"current_time\": \"T2\", \"projects\": ["
                + PROJECT.formatted("4", ", \"refuges\": [" + REFUGE.formatted("20", "Sandhill Flats", "43.1000", "-89.4000", "fox.png")
                + "," + REFUGE.formatted("21", "Owl Creek", "44.0000", "-90.0000", "owl.png") + "]") + "]}"));
        server.enqueue(new MockResponse().setBody(APP_DATA));
        OtherRefugesMapper mapper = new OtherRefugesMapper(activity);
        AtomicReference<List<AvailableSitesBean>> sites = new AtomicReference<>();
        mapper.getOtherRefuges(sites::set);
        Intent download = awaitStartedService();

        List<AvailableSitesBean> list = sites.get();
        // Four entries: the two other refuges first, then the two future ones, in server order.
        assertEquals(4, list.size());
        AvailableSitesBean heron = list.get(0);
        assertEquals(Integer.valueOf(7), heron.getRefugeId());
        assertFalse(heron.isFutureRefuge());
        assertEquals("Project 4", heron.getProjectDisplayName());
        // The distance must match Location.distanceBetween from the simulated fix to within one
        // metre.
        assertEquals(distance(here, 38.8120f, -76.0840f), heron.getDistance(), 1);
        assertEquals(Integer.valueOf(8), list.get(1).getRefugeId());
        assertEquals(distance(here, 35.5120f, -83.2980f), list.get(1).getDistance(), 1);
        AvailableSitesBean sandhill = list.get(2);
        assertEquals(Integer.valueOf(20), sandhill.getRefugeId());
        assertTrue(sandhill.isFutureRefuge());
        assertEquals(distance(here, 43.1f, -89.4f), sandhill.getDistance(), 1);
        assertEquals(FileManager.getUri(fox.getPath()), sandhill.getThumbImage());
        // Refuge 21's image is not on disk, so its remote URL is kept.
        assertEquals("http://img.test/owl.png", list.get(3).getThumbImage());

        // Two map icons per project and each refuge's thumbnail, in one queue for both steps;
        // each step's count is where its part of the queue ends.
        List<DownloadData> files = download.getParcelableArrayListExtra("fileDownloadList");
        // The first step queues 2 projects × 2 icons + 2 thumbnails = 6. The future step adds
        // project 4's 2 icons + refuge 21's thumbnail = 3, since fox.png is skipped. Indices 0–1
        // are project 4's icons, 2–3 the thumbnails for refuges 7 and 8, 4–5 project 5's icons,
        // 6–7 project 4's icons again and 8 refuge 21.
        assertEquals(9, files.size());
        assertEquals("http://img.test/heron.png", files.get(2).getFileUrl());
        assertEquals("OTHER_REFUGES", files.get(2).getTableName());
        assertEquals("7", files.get(2).getRefugeId());
        assertEquals("PROJECTS", files.get(4).getTableName());
        assertEquals("5", files.get(4).getProjectId());
        assertEquals("FUTURE_REFUGES", files.get(8).getTableName());
        assertEquals("21", files.get(8).getRefugeId());
        List<CountData> counts = download.getParcelableArrayListExtra("downloadCountList");
        assertEquals("all_projects_other_refuges_time", counts.get(0).getTitle());
        // Counts are cumulative end positions in the queue (6, then 9), each carrying its own
        // reply's current_time.
        assertEquals(6, counts.get(0).getCount());
        assertEquals("T1", counts.get(0).getCurrentTime());
        assertEquals("future_refuges_time", counts.get(1).getTitle());
        assertEquals(9, counts.get(1).getCount());

        // A second call on the same mapper reads the database only.
        sites.set(null);
        mapper.getOtherRefuges(sites::set);
        assertEquals(4, sites.get().size());
        // Still three requests: the reused mapper answered from the database.
        assertEquals(3, server.getRequestCount());

        // The future step failing, or listing a project without refuges, still gives the list and
        // goes on; the first step failing gives the stored list only.
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"current_time\": \"T3\", \"projects\": []}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(APP_DATA));
        sites.set(null);
        new OtherRefugesMapper(activity).getOtherRefuges(sites::set);
        download = awaitStartedService();
        assertEquals(4, sites.get().size());
        List<CountData> steps = download.getParcelableArrayListExtra("downloadCountList");
        // The failed future step adds no count entry, so only the first step and app data appear.
        assertEquals(List.of("all_projects_other_refuges_time", "app_specific_data"),
                steps.stream().map(CountData::getTitle).collect(Collectors.toList()));
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"current_time\": \"T4\", \"projects\": []}"));
        // A project without a refuges array in the future step does not stop the chain.
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"current_time\": \"T5\", \"projects\": ["
                + PROJECT.formatted("6", "") + "]}"));
        server.enqueue(new MockResponse().setBody(APP_DATA));
        sites.set(null);
        new OtherRefugesMapper(activity).getOtherRefuges(sites::set);
        awaitStartedService();
        assertEquals(4, sites.get().size());
        // When the first step fails, no download is started; the test waits for the progress
        // dialog to close and then expects the stored list.
        server.enqueue(new MockResponse().setResponseCode(500));
        sites.set(null);
        new OtherRefugesMapper(activity).getOtherRefuges(sites::set);
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertEquals(4, sites.get().size());
    }

    @Test
    public void pointsOfInterestHoldTheirTimestampWhileImagesAreQueued() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two placeholder files and a static_data step ending at 2 stand for an earlier step, so
        // the POI step must append after them.
        ArrayList<DownloadData> files = new ArrayList<>(List.of(new DownloadData(), new DownloadData()));
        CountData refugeStep = new CountData();
        refugeStep.setTitle("static_data");
        refugeStep.setCount(2);
        ArrayList<CountData> counts = new ArrayList<>(List.of(refugeStep));
        server.enqueue(new MockResponse().setBody(POIS));
        AtomicInteger done = new AtomicInteger();
        // With false, no app-data request follows; the mapper starts the download itself.
        new RefugePoiMapper(activity, files, counts).getUpdatedPoi(7, false, done::incrementAndGet);
        Intent download = awaitStartedService();

        assertEquals(1, done.get());
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("sideNavRefugeList", download.getStringExtra("isFrom"));
        List<DownloadData> queued = download.getParcelableArrayListExtra("fileDownloadList");
        // 3 = the 2 files passed in + pattern 601's image; 602 has an empty image and is not
        // queued.
        assertEquals(3, queued.size());
        assertEquals("601", queued.get(2).getPatternId());
        assertEquals("POI_PATTERNS", queued.get(2).getTableName());
        assertEquals("PoiImages", queued.get(2).getFileDirectoryName());
        List<CountData> steps = download.getParcelableArrayListExtra("downloadCountList");
        assertEquals(2, steps.size());
        assertEquals("pointOfInterests", steps.get(1).getTitle());
        // The POI step ends at queue position 3 and carries refuge 7 and the reply's current_time.
        assertEquals(3, steps.get(1).getCount());
        assertEquals(7, steps.get(1).getRefugeId());
        assertEquals("2024-05-01 11:00:00", steps.get(1).getCurrentTime());
        // No timestamp row is written yet; the time travels in the count entry instead.
        assertNull("held until the image is fetched", new TimeStampOperations(activity).getTimeStampRow(7, "pointOfInterests"));
        // Both patterns are stored, including the one without an image.
        assertEquals(2, MyApplication.getDaoMaster().newSession().getPoiPatternsDao().count());

        // With the loader the chain goes on to the app's own data, which hands on the same queue.
        server.enqueue(new MockResponse().setBody(POIS));
        server.enqueue(new MockResponse().setBody(APP_DATA));
        // With true, an app-data request follows, and it hands on the queue this mapper started.
        new RefugePoiMapper(activity).getUpdatedPoi(7, true, done::incrementAndGet);
        download = awaitStartedService();
        assertEquals(2, done.get());
        // The first two recorded requests are the two POI calls, so the third is the app-data
        // call.
        server.takeRequest();
        server.takeRequest();
        assertEquals("/api/app-specific/get-data", server.takeRequest().getRequestUrl().encodedPath());
        // The two-argument constructor starts with an empty queue, so pattern 601 is first.
        assertEquals("601", ((DownloadData) download.getParcelableArrayListExtra("fileDownloadList").get(0)).getPatternId());

        // An error or no network still ends the task.
        server.enqueue(new MockResponse().setResponseCode(500));
        new RefugePoiMapper(activity).getUpdatedPoi(7, false, done::incrementAndGet);
        await(() -> done.get() == 3);
        setConnected(false);
        new RefugePoiMapper(activity).getUpdatedPoi(7, false, done::incrementAndGet);
        // Offline the callback runs before the call returns and no request is made; four requests
        // in all: POI, POI, app data and the failed POI.
        assertEquals(4, done.get());
        assertEquals(4, server.getRequestCount());
        // Neither failure started a download.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void refugeAndAppDataFailuresStillEndTheirTask() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicReference<Integer> refuge = new AtomicReference<>();
        server.enqueue(new MockResponse().setResponseCode(500));
        new RefugeDataMapper(activity).downloadRefugeData(refuge::set, 7, true);
        await(() -> refuge.get() != null);
        // A failed refuge download passes -1 to its callback.
        assertEquals(Integer.valueOf(-1), refuge.get());

        // Files queued before a failed app-data call are still fetched, for the purchase flow.
        DownloadData queued = new DownloadData();
        CountData refugeStep = new CountData();
        refugeStep.setTitle("static_data");
        server.enqueue(new MockResponse().setResponseCode(500));
        // A null callback is accepted here; the 500 still starts DownloadService with the one
        // queued file, tagged as coming from PurchaseFragment.
        new AppDataMapper(activity, new ArrayList<>(List.of(queued)), new ArrayList<>(List.of(refugeStep))).getAppData(null);
        Intent download = awaitStartedService();
        assertEquals(1, ((List<?>) download.getParcelableArrayListExtra("fileDownloadList")).size());
        assertEquals("PurchaseFragment", download.getStringExtra("isFrom"));
        AtomicInteger done = new AtomicInteger();
        server.enqueue(new MockResponse().setResponseCode(500));
        // Without a queue, a failure only calls the callback and starts no download.
        new AppDataMapper(activity).getAppData(done::incrementAndGet);
        await(() -> done.get() == 1);
        assertNull(shadowOf(app).getNextStartedService());

        // Offline only a shown download says why nothing happens.
        setConnected(false);
        // Passing false gives no alert offline; passing true shows the no-network message.
        new RefugeDataMapper(activity).downloadRefugeData(refuge::set, 7, false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        new RefugeDataMapper(activity).downloadRefugeData(refuge::set, 7, true);
        assertEquals(activity.getString(R.string.no_network), alertMessage());
        // Three requests: the refuge 500 and the two app-data 500s; both offline calls sent
        // nothing.
        assertEquals(3, server.getRequestCount());
        // App data ends its task offline too, and one that cannot reach the server still fetches
        // what was queued.
        new AppDataMapper(activity).getAppData(done::incrementAndGet);
        assertEquals(2, done.get());
        setConnected(true);
        // Connected but with the server down, the request cannot connect, yet the queued file is
        // still handed to DownloadService.
        server.shutdown();
        new AppDataMapper(activity, new ArrayList<>(List.of(queued)), new ArrayList<>(List.of(refugeStep))).getAppData(null);
        assertEquals(1, ((List<?>) awaitStartedService().getParcelableArrayListExtra("fileDownloadList")).size());
    }

    @Test
    public void versionCheckClearsTheUpdateFlagWhenNoUpdateIsNeeded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferencesManager prefs = new PreferencesManager(activity);
        prefs.updateIsAppNeedToForceUpdate(true);
        // A reply with success "false" means no update: the stored flag is cleared and no dialog
        // is shown.
        server.enqueue(new MockResponse().setBody("{\"success\": \"false\", \"message\": \"The app is up to date.\"}"));
        new ForceUpdateMapper(activity).callForceUpdateService("9");
        await(() -> !prefs.isAppNeedToUpdate());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aForcedUpdateKeepsItsDialogUpWhileTheStoreOpens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A reply with success "true" sets the flag and shows the server's message in an alert.
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"message\": \"Please update the app.\"}"));
        new ForceUpdateMapper(activity).callForceUpdateService("1");
        await(() -> new PreferencesManager(activity).isAppNeedToUpdate());
        assertEquals("Please update the app.", alertMessage());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog stays showing after the positive click, while the store URL is opened as an
        // activity.
        assertTrue(dialog.isShowing());
        assertEquals(Uri.parse(activity.getString(R.string.play_store_url)), shadowOf(activity).getNextStartedActivity().getData());
    }

    /**
     * The expectation is computed with the same Android call; the result is in metres in
     * result[0].
     */
    private static float distance(Location from, float latitude, float longitude) {
        float[] result = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), latitude, longitude, result);
        return result[0];
    }

    /**
     * Each getNextStartedService call takes one recorded Intent off the list, so successive calls
     * return successive services. The holder lets the polling lambda hand the Intent out.
     */
    private Intent awaitStartedService() {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {
            started.set(shadowOf(app).getNextStartedService());
            return started.get() != null;
        });
        return started.get();
    }
}
