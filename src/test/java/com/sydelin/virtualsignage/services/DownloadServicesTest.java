/*
 * Runs DownloadService and RefugeImagesDownloadService under Robolectric with each intent
 * parcelled and unparcelled first. Files come from a MockWebServer whose dispatcher answers per
 * path. Each test builds DownloadData entries pointing at that server and CountData steps whose
 * counts mark where each step's part of the queue ends. It runs the service until it stops itself,
 * then checks the files on disk, the rows the service updated and the timestamps
 * TimeStampOperations reads back. ShadowStatFs sets the free space and setConnected the network,
 * so the tests can check both stops.
 */
package com.sydelin.virtualsignage.services;

import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.setConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.operations.OtherRefugeOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.Refuge;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * DownloadService and RefugeImagesDownloadService run as the system would start them (their
 * lists parcelled in the intent): files one by one, failed files skipped, the steps' timestamps,
 * and the stops for no network and no space.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {

    /**
     * Serves every file the tests queue; the dispatcher decides per request, so nothing has to be
     * enqueued.
     */
    private final MockWebServer files = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        files.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path containing "missing" gets a 404, which exercises skipping a failed
                // file. Every other path gets a short text body naming it.
                return request.getPath().contains("missing") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody("bytes of " + request.getPath());
            }
        });
        files.start();
        // Registers ample free blocks for external storage. The first test later lowers them to
        // check the no-space case and then restores them.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Creates the directories the DownloadData entries name, so saved files have somewhere to
        // go.
        FileManager.createAllDirectories(app);
    }

    @After
    public void tearDown() throws Exception {
        files.shutdown();
    }

    @Test
    public void eachStepsTimestampIsWrittenWhenItsPartOfTheQueueEnds() {
        OtherRefugeOperations refuges = new OtherRefugeOperations(app);
        // Seeds refuge 7 under the same second argument, 4, that getRefugeData reads it back with.
        refuges.insertOtherRefugeDataInDb(refuge("7"), 4);
        // Three files against steps with counts 2 and 3: first_step's part ends after the second
        // file (the missing one) and second_step's after the third. Both stamps are still expected
        // even though the second file fails.
        Intent intent = new Intent(app, DownloadService.class)
                .putExtra("fileDownloadList", list(file("a.png", "misc", null, null),
                        file("missing.png", "OtherBackgroundImages", "OTHER_REFUGES", "7"),
                        file("heron.png", "OtherThumbnailImages", "OTHER_REFUGES", "7")))
                .putExtra("downloadCountList", list(step("first_step", 2, "T1"), step("second_step", 3, "T2")));
        run(DownloadService.class, intent);

        assertTrue(new File(FileManager.getDirectory(app, "misc"), "a.png").isFile());
        assertFalse(new File(FileManager.getDirectory(app, "OtherBackgroundImages"), "missing.png").exists());
        OtherRefuges heron = refuges.getRefugeData(7, 4);
        // The failed background file leaves the refuge's background empty, while the thumbnail
        // column gets the saved file's URI.
        assertEquals("", heron.getBackground());
        assertEquals(FileManager.getUri(new File(FileManager.getDirectory(app, "OtherThumbnailImages"), "heron.png").getPath()),
                heron.getThumbImage());
        TimeStampOperations stamps = new TimeStampOperations(app);
        // The steps carry refugeId -1, so their timestamps are read back under -1.
        assertEquals("T1", stamps.getTimeStamp(-1, "first_step"));
        assertEquals("T2", stamps.getTimeStamp(-1, "second_step"));
        // The downloading flag in preferences is expected to be cleared once the queue ends.
        assertFalse(new PreferencesManager(app).isDataDownloading());

        // Without space no file is written, but the queue still runs to its end.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
        // With zero free blocks registered, b.png is never written, yet third_step, ending at file
        // two, still gets T3.
        intent = new Intent(app, DownloadService.class)
                .putExtra("fileDownloadList", list(file("b.png", "misc", null, null), file("c.png", "misc", null, null)))
                .putExtra("downloadCountList", list(step("third_step", 2, "T3")));
        run(DownloadService.class, intent);
        assertFalse(new File(FileManager.getDirectory(app, "misc"), "b.png").exists());
        assertEquals("T3", stamps.getTimeStamp(-1, "third_step"));

        // The network going away ends the batch after the current file: later steps keep their time.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        setConnected(false);
        intent = new Intent(app, DownloadService.class)
                .putExtra("fileDownloadList", list(file("d.png", "misc", null, null), file("e.png", "misc", null, null)))
                .putExtra("downloadCountList", list(step("fourth_step", 1, "T4"), step("fifth_step", 2, "T5")));
        run(DownloadService.class, intent);
        // d.png, the first file, is still fetched although the batch starts offline. e.png is not,
        // so fourth_step (ending at file one) gets T4 and fifth_step has no row at all.
        assertTrue(new File(FileManager.getDirectory(app, "misc"), "d.png").isFile());
        assertFalse(new File(FileManager.getDirectory(app, "misc"), "e.png").exists());
        assertEquals("T4", stamps.getTimeStamp(-1, "fourth_step"));
        assertNull(stamps.getTimeStampRow(-1, "fifth_step"));
    }

    @Test
    public void withNoFilesARefugesDataStepMarksItDownloadedAndPurchased() {
        // Built so the first run has a screen in front; it is destroyed later to check the case
        // without one.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        OtherRefugeOperations refuges = new OtherRefugeOperations(activity);
        refuges.insertOtherRefugeDataInDb(refuge("7"), 4);
        refuges.insertOtherRefugeDataInDb(refuge("8"), 4);
        // Count 0 with no file list. The static_data step for refuge 7 should mark it downloaded
        // and purchased and make 7 the current refuge. The pointOfInterests step for refuge 8
        // leaves 8 not downloaded.
        CountData refugeData = step("static_data", 0, "T1");
        refugeData.setRefugeId(7);
        CountData other = step("pointOfInterests", 0, "T1");
        other.setRefugeId(8);
        run(DownloadService.class, new Intent(activity, DownloadService.class).putExtra("downloadCountList", list(refugeData, other)));

        OtherRefuges heron = refuges.getRefugeData(7, 4);
        assertEquals("true", heron.getIsDataDownloaded());
        assertEquals("true", heron.getIsPurchased());
        assertEquals(7, new PreferencesManager(activity).getRefugeId());
        assertEquals("false", refuges.getRefugeData(8, 4).getIsDataDownloaded());

        // With no screen in front the refuge is still marked.
        screen.pause().stop().destroy();
        // Retitled to static_data, the refuge 8 step now marks 8 downloaded, although the activity
        // is gone and the intent is built on the application.
        other.setTitle("static_data");
        run(DownloadService.class, new Intent(app, DownloadService.class).putExtra("downloadCountList", list(other)));
        assertEquals("true", refuges.getRefugeData(8, 4).getIsDataDownloaded());
    }

    @Test
    public void myPhotosAreSavedUnderTheirNameWithTheUrlsExtension() {
        // User 9 plus photo 201 at local id 1 give the download a row to update.
        new PreferencesManager(app).updateUserId(9);
        MyApplication.getDaoMaster().newSession().getMyPhotosDao().insert(new MyPhotos(1L, 7, 0, 9, "", "http://old", "38.8", "-76.0",
                "", 201, "k", "true", 0, 0, 1, 0, 0));
        DownloadData photo = file("p201.jpg", "myImages", "MY_PHOTOS", "7");
        // The given name has no extension. The service is expected to save it as image7_201_9.jpg,
        // with .jpg taken from the URL's p201.jpg.
        photo.setFileName("image7_201_9");
        photo.setPhotoId("201");
        Intent intent = new Intent(app, RefugeImagesDownloadService.class)
                .putExtra("fileDownloadList", list(photo, file("missing.jpg", "myImages", "MY_PHOTOS", "7")))
                .putExtra("isFrom", "MyPassportRefugeDetailsFragment")
                .putExtra("date", "T1")
                .putExtra("title", "myrefuge_photos");
        run(RefugeImagesDownloadService.class, intent);

        File saved = new File(FileManager.getDirectory(app, "myImages"), "image7_201_9.jpg");
        assertTrue(saved.isFile());
        assertEquals(FileManager.getUri(saved.getPath()),
                MyApplication.getDaoMaster().newSession().getMyPhotosDao().load(1L).getImageUrl());
        assertEquals("T1", new TimeStampOperations(app).getTimeStamp(7, "myrefuge_photos", 9));

        // Offline after the first file: the rest is left and the batch's time is not written.
        setConnected(false);
        intent = new Intent(app, RefugeImagesDownloadService.class)
                .putExtra("fileDownloadList", list(file("f.png", "RefugeWideImages", null, "7"),
                        file("g.png", "RefugeWideImages", null, "7")))
                .putExtra("date", "T2")
                .putExtra("title", "refuge_wide_photos");
        // f.png is fetched and g.png left, so refuge_wide_photos gets no timestamp row for refuge
        // 7.
        run(RefugeImagesDownloadService.class, intent);
        assertTrue(new File(FileManager.getDirectory(app, "RefugeWideImages"), "f.png").isFile());
        assertFalse(new File(FileManager.getDirectory(app, "RefugeWideImages"), "g.png").exists());
        assertNull(new TimeStampOperations(app).getTimeStampRow(7, "refuge_wide_photos"));
    }

    private DownloadData file(String name, String directory, String table, String refugeId) {
        DownloadData data = new DownloadData();
        // Every URL points at the file server under /files/, so the dispatcher sees the name in
        // the path. Table and refugeId may be null for plain files.
        data.setFileUrl(files.url("/files/" + name).toString());
        data.setFileName(name);
        data.setFileDirectoryName(directory);
        data.setTableName(table);
        data.setRefugeId(refugeId);
        return data;
    }

    private static CountData step(String title, int count, String time) {
        CountData data = new CountData();
        data.setTitle(title);
        data.setCount(count);
        // Steps use refugeId -1, the key under which the first test reads timestamps back. The
        // count is the queue position where the step's part ends, as traced in that test.
        data.setRefugeId(-1);
        data.setCurrentTime(time);
        return data;
    }

    @SafeVarargs
    private static <T> ArrayList<T> list(T... items) {
        // Copies the items into an ArrayList, a mutable list of the type the intent extras are
        // given.
        return new ArrayList<>(List.of(items));
    }

    private static Refuge refuge(String id) {
        Refuge refuge = new Refuge();
        refuge.setId(id);
        refuge.setName("Refuge " + id);
        refuge.setLat("38.8");
        refuge.setLon("-76.0");
        // Just id, name, coordinates and radius, enough for insertOtherRefugeDataInDb in these
        // tests.
        refuge.setRadius("3000");
        return refuge;
    }

    /** Parcels the intent as a start across processes would, then runs the service until it stops itself. */
    private static void run(Class<? extends Service> type, Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back leaves the service only what survives
        // parcelling, as when the system delivers it.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The unparcelled extras need the service's class loader to rebuild the app's own
        // Parcelable types.
        delivered.setExtrasClassLoader(type.getClassLoader());
        // Flags 0 and start id 1 for the single start.
        Service service = Robolectric.buildService(type, delivered).create().startCommand(0, 1).get();
        // The work may finish after startCommand returns, so the test polls until the service
        // calls stopSelf.
        await(() -> shadowOf(service).isStoppedBySelf());
    }
}
