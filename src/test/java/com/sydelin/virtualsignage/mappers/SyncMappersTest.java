/*
 * Drives the profile sync mappers, the alert-log mapper and the two unique-key mappers against a
 * MockWebServer whose URL is set as the app's host property, so each request gets a queued canned
 * response. Each test passes a callback that writes into an AtomicReference, polls with await
 * until it is set, then reads rows back through a new DaoSession and inspects the server's
 * recorded requests. Setup signs in user 9 with a token through PreferencesManager. Near the end
 * of each test the connection is switched off: the offline calls answer before returning and send
 * no request, which the request counts confirm.
 */
package com.sydelin.virtualsignage.mappers;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.setConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.AlertLogs;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyFieldTips;
import com.sydelin.virtualsignage.db.dao.MyFieldTipsDao;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.dao.MyPhotosDao;
import com.sydelin.virtualsignage.services.DownloadData;
import com.sydelin.virtualsignage.services.RefugeImagesDownloadService;
import com.sydelin.virtualsignage.ui.activities.HelpScreensActivity;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The user's own tips and photos synced into the database, the refuge's alert log, and the
 * unique keys asked for before a post.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncMappersTest {

    /**
     * The current_time of the first successful answers; later assertions expect it back as the
     * next request's time parameter and as the download intent's date.
     */
    private static final String T1 = "2024-05-01 10:00:00";

    /**
     * JUnit builds a new instance per test, so each test starts its own server here and tearDown
     * shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private PreferencesManager prefs;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Must be in place before the activity is built; tearDown clears it so later test classes
        // in the same JVM don't see a stopped server's URL.
        System.setProperty(MyApplication.HOST_PROPERTY, server.url("/api/").toString());
        activity = Robolectric.buildActivity(HelpScreensActivity.class).setup().get();
        prefs = new PreferencesManager(activity);
        // The tests expect new rows to carry user id 9 and the downloaded photo's file name to end
        // in _9.
        prefs.updateUserId(9);
        prefs.updateCurrentUserToken("tok-9");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(MyApplication.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void myTipsAndPhotosUpdateKnownRowsAddNewOnesAndFetchOnlyNewImages() throws Exception {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        // Seeds one known tip with unique id 100 and one known photo with unique id 200, both at
        // local id 1. The sync must update these rows and not add duplicates.
        session.getMyFieldTipsDao().insert(new MyFieldTips(1L, 9, 7, "Heron", "", "2024-04-01 09:00:00", 38.8f, -76.0f,
                100, "k-100", 0, "true", 0, 0, "Heron"));
        session.getMyPhotosDao().insert(new MyPhotos(1L, 7, 0, 9, "", "file:///p200.jpg", "38.8", "-76.0", "2024-04-01 09:00:00",
                200, "k-200", "true", 0, 0, 1, 0, 0));

        AtomicReference<Integer> done = new AtomicReference<>();
        MyProfileFieldTipsMapper tips = new MyProfileFieldTipsMapper(activity);
        // Tip 100 is already stored, so its thumbs_up 4 and inappropriate 1 should land on the
        // existing row. Tip 101 is new and should be inserted as synced for user 9.
        server.enqueue(new MockResponse().setBody("""
                {"success": "true", "current_time": "%s", "user_refuge_field_tips": [
                  {"id": "100", "refuges_id": "7", "description": "Heron", "imageurl": "", "bird": "Heron", "lat": "38.8",
                   "lon": "-76.0", "thumbs_up": "4", "inappropriate": "1", "removed": "0", "updated_at": "2024-04-02 09:00:00"},
                  {"id": "101", "refuges_id": "7", "description": "Teal", "imageurl": "", "bird": "Teal", "lat": "38.9",
                   "lon": "-76.1", "thumbs_up": "0", "inappropriate": "0", "removed": "0", "updated_at": "2024-04-03 09:00:00"}]}
                """.formatted(T1)));
        tips.getProfileFieldTips(7, "38.8", "-76.0", done::set);
        await(() -> done.get() != null);
        // The callback gets back the refuge id that was passed in, 7.
        assertEquals(Integer.valueOf(7), done.get());
        MyFieldTipsDao tipsDao = MyApplication.getDaoMaster().newSession().getMyFieldTipsDao();
        assertEquals(2, tipsDao.count());
        MyFieldTips known = tipsDao.load(1L);
        assertEquals(Integer.valueOf(4), known.getLikesCount());
        assertEquals(Integer.valueOf(1), known.getInappropriate());
        MyFieldTips added = tipsDao.queryBuilder().where(MyFieldTipsDao.Properties.UniqueId.eq(101)).unique();
        assertEquals(9, added.getUserId());
        assertEquals("true", added.getIsSync());
        // Takes the first request off the queue, so the takeRequest after the 500 reads the third.
        server.takeRequest();
        // The next sync asks for changes since this user's last stored answer (a refused one
        // stores nothing), and an error still ends it.
        done.set(null);
        server.enqueue(new MockResponse().setBody("{\"success\": \"false\", \"current_time\": \"2024-06-01 10:00:00\"}"));
        tips.getProfileFieldTips(7, "38.8", "-76.0", done::set);
        await(() -> done.get() != null);
        server.takeRequest();
        done.set(null);
        server.enqueue(new MockResponse().setResponseCode(500));
        tips.getProfileFieldTips(7, "38.8", "-76.0", done::set);
        await(() -> done.get() != null);
        // Traced over three requests: the first stored T1, and the second's answer was refused and
        // stored nothing. So the third, sent after that answer and the 500, still asks with T1.
        assertEquals(T1, server.takeRequest().getRequestUrl().queryParameter("time"));

        MyProfilePhotosMapper photos = new MyProfilePhotosMapper(activity);
        // Photo 200 is known and its likes become 3. Photo 201 is new, so it is the only one the
        // download intent should list.
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"current_time\": \"" + T1 + "\", \"user_refuge_photos\": ["
                + photo(200, "3") + "," + photo(201, "0") + "]}"));
        done.set(null);
        photos.getProfilePhotos(7, done::set);
        await(() -> done.get() != null);
        MyPhotosDao photosDao = MyApplication.getDaoMaster().newSession().getMyPhotosDao();
        assertEquals(2, photosDao.count());
        assertEquals(Integer.valueOf(3), photosDao.load(1L).getLikesCount());
        assertEquals(9, photosDao.queryBuilder().where(MyPhotosDao.Properties.UniqueId.eq(201)).unique().getUserId());
        // Robolectric records each startService call, and getNextStartedService pops the oldest
        // recorded start.
        Intent download = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(RefugeImagesDownloadService.class.getName(), download.getComponent().getClassName());
        List<DownloadData> files = download.getParcelableArrayListExtra("fileDownloadList");
        assertEquals(1, files.size());
        // The name joins refuge 7, photo 201 and user 9 in that order.
        assertEquals("image7_201_9", files.get(0).getFileName());
        assertEquals("MY_PHOTOS", files.get(0).getTableName());
        assertEquals("201", files.get(0).getPhotoId());
        assertEquals("MyPassportRefugeDetailsFragment", download.getStringExtra("isFrom"));
        assertEquals(T1, download.getStringExtra("date"));

        // Only known photos: nothing to download.
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"current_time\": \"" + T1 + "\", \"user_refuge_photos\": ["
                + photo(201, "1") + "]}"));
        done.set(null);
        photos.getProfilePhotos(7, done::set);
        await(() -> done.get() != null);
        // Photo 201 is stored now, so no start is recorded and the row count stays at two.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        assertEquals(2, photosDao.count());

        setConnected(false);
        done.set(null);
        // Offline, both mappers call back at once with the refuge id passed in (8 here) and send
        // nothing. That leaves five requests in all: three for tips and two for photos.
        photos.getProfilePhotos(8, done::set);
        assertEquals(Integer.valueOf(8), done.get());
        done.set(null);
        tips.getProfileFieldTips(8, "38.8", "-76.0", done::set);
        assertEquals(Integer.valueOf(8), done.get());
        assertEquals(5, server.getRequestCount());
    }

    @Test
    public void alertLogsAnswerFromTheDatabaseNewestFirst() throws Exception {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        // Two stored logs: 900 for refuge 7 and 901 for refuge 8. After the first sync for refuge
        // 7, only the server's ids 2 and 1 come back, so 900 is gone, while 901 still belongs to
        // refuge 8.
        session.getAlertLogsDao().insert(new AlertLogs(900L, 7L, "Local", "", "2024-02-01 00:00:00", false));
        session.getAlertLogsDao().insert(new AlertLogs(901L, 8L, "Elsewhere", "", "2024-02-01 00:00:00", true));
        AlertLogMapper mapper = new AlertLogMapper(activity);
        AtomicReference<List<AlertLogs>> logs = new AtomicReference<>();
        server.enqueue(new MockResponse().setBody("""
                {"success": "true", "current_time": "%s", "data": [
                  {"id": "1", "refuges_id": "7", "title": "Trail closure", "description": "", "updated_at": "2024-01-01 08:00:00"},
                  {"id": "2", "refuges_id": "7", "title": "Flooding", "description": "", "updated_at": "2024-03-01 08:00:00"}]}
                """.formatted(T1)));
        mapper.getAlertLogs(7, 9, logs::set);
        await(() -> logs.get() != null);
        // Newest first by updated_at: log 2's time is later than log 1's.
        assertEquals(List.of(2L, 1L), ids(logs.get()));
        assertEquals(Long.valueOf(8), MyApplication.getDaoMaster().newSession().getAlertLogsDao().load(901L).getRefugeId());

        // An empty answer or an error keeps what is stored, a local log too.
        session.getAlertLogsDao().insert(new AlertLogs(902L, 7L, "Local", "", "2024-02-01 00:00:00", false));
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"current_time\": \"" + T1 + "\", \"data\": []}"));
        logs.set(null);
        mapper.getAlertLogs(7, 9, logs::set);
        await(() -> logs.get() != null);
        // 902's updated_at falls between those of logs 2 and 1, so it sorts into the middle.
        assertEquals(List.of(2L, 902L, 1L), ids(logs.get()));
        server.takeRequest();
        // The first takeRequest is the first sync's request. The second is the empty answer's
        // request, which carries T1 from the first answer.
        assertEquals(T1, server.takeRequest().getRequestUrl().queryParameter("time"));
        server.enqueue(new MockResponse().setResponseCode(500));
        logs.set(null);
        mapper.getAlertLogs(7, 9, logs::set);
        await(() -> logs.get() != null);
        assertEquals(List.of(2L, 902L, 1L), ids(logs.get()));

        setConnected(false);
        logs.set(null);
        mapper.getAlertLogs(7, 9, logs::set);
        assertEquals(List.of(2L, 902L, 1L), ids(logs.get()));
        // Three requests in total: the offline call answers from the database without sending one.
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void uniqueKeysComeBackEmptyOnErrors() {
        AtomicReference<String> key = new AtomicReference<>();
        server.enqueue(new MockResponse().setResponseCode(500));
        // A 500 ends the tip key request with an empty string, not null, so the await ends.
        new MyFieldTipUniqueKeyMapper(activity).getFieldTipUniqueId(9, key::set);
        await(() -> key.get() != null);
        assertEquals("", key.get());
        key.set(null);
        server.enqueue(new MockResponse().setResponseCode(500));
        new MyPhotosUniqueKeyMapper(activity).getMyPhotosUniqueKey(9, key::set);
        await(() -> key.get() != null);
        assertEquals("", key.get());

        // Offline a tip may still be saved for later; a photo waits for the network.
        setConnected(false);
        key.set(null);
        new MyFieldTipUniqueKeyMapper(activity).getFieldTipUniqueId(9, key::set);
        assertEquals("", key.get());
        assertEquals(activity.getString(R.string.fieldtip_no_network), alertMessage());
        ShadowAlertDialog.reset();
        key.set(null);
        new MyPhotosUniqueKeyMapper(activity).getMyPhotosUniqueKey(9, key::set);
        // Offline, the photo key callback is never called, so key stays null. Both mappers show
        // the same no-network alert.
        assertNull(key.get());
        assertEquals(activity.getString(R.string.fieldtip_no_network), alertMessage());
    }

    /**
     * Builds one photo JSON object. The id fills parent_id, id and the image URL, so photo(201,
     * "0") points at /p201.jpg; likes becomes thumbs_up.
     */
    private static String photo(int id, String likes) {
        return """
                {"parent_id": "%d", "id": "%d", "imageurl": "http://img.test/p%d.jpg", "thumb": "", "description": "",
                 "lat": "38.8", "lon": "-76.0", "contest": "0", "refuges_id": "7", "users_id": "9", "contest_id": "0",
                 "featured": "0", "removed": "0", "public_shared": "1", "created_at": "", "updated_at": "2024-04-01 09:00:00",
                 "language": "en", "username": "ann", "thumbs_up": "%s", "inappropriate": "0", "help": "0"}
                """.formatted(id, id, id, likes);
    }

    private static List<Long> ids(List<AlertLogs> logs) {
        // Keeps the list order, so comparing with List.of checks the sort too; List equality does
        // not depend on the concrete list class.
        return logs.stream().map(AlertLogs::getId).collect(Collectors.toCollection(ArrayList::new));
    }
}
