/*
 * Runs the field tip and photo mappers under Robolectric against a MockWebServer that answers each
 * send with the next queued body, in order. Each test counts finished uploads in an AtomicInteger.
 * A save-only or offline call has finished when it returns, but a send must be awaited. After each
 * call the test reads the database through a fresh DAO session and checks which rows remain, their
 * sync flag and stored server id, and the text of the latest alert. The preferences written in
 * setUp supply user 9, its token and refuge 7 to every request.
 */
package com.sydelin.virtualsignage.mappers;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.setConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyFieldTips;
import com.sydelin.virtualsignage.db.dao.MyFieldTipsDao;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.dao.MyPhotosDao;
import com.sydelin.virtualsignage.ui.activities.HelpScreensActivity;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * New field tips and photos: always saved first, sent only with a unique key and a network, and a
 * refuge's ban removes the post just saved while other refusals leave it to be sent later.
 */
@RunWith(RobolectricTestRunner.class)
public class PostMappersTest {

    /**
     * Shared refusal body; its message is expected at the front of the banned alert, joined to the
     * resource string by ". ".
     */
    private static final String BANNED = "{\"success\": \"false\", \"message\": \"You are banned from this refuge\"}";

    /**
     * A new server per test instance, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Points the app's host at this server's /api/ base path before the activity is built;
        // tearDown clears it again.
        System.setProperty(MyApplication.HOST_PROPERTY, server.url("/api/").toString());
        // The built activity serves as the context for both mappers and for the alerts they show.
        activity = Robolectric.buildActivity(HelpScreensActivity.class).setup().get();
        PreferencesManager prefs = new PreferencesManager(activity);
        prefs.updateUserId(9);
        prefs.updateCurrentUserToken("tok-9");
        // Refuge 7 set here is the value the photo test later finds in the refugeid form part.
        prefs.updateRefugeId(7);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(MyApplication.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void aBannedTipIsRemovedWhileOtherRefusedTipsWaitToBeSent() {
        // Incremented by each mapper's completion callback, so its value is the number of finished
        // uploads.
        AtomicInteger done = new AtomicInteger();
        NewFieldTipMapper mapper = new NewFieldTipMapper(activity);
        // Without a unique key the tip is only saved.
        mapper.uploadNewFieldTip("", "7", "38.81", "-76.08", "Kept", "", null, done::incrementAndGet);
        // No await and nothing enqueued: an empty unique key ends the call at once, before any
        // request.
        assertEquals(1, done.get());

        server.enqueue(new MockResponse().setBody(BANNED));
        mapper.uploadNewFieldTip("k-2", "7", "38.81", "-76.08", "Banned", "", null, done::incrementAndGet);
        await(() -> done.get() == 2);
        // The alert joins the server's message and the banned resource string with ". ".
        assertEquals("You are banned from this refuge. " + activity.getString(R.string.fieldtip_entry_banned_alert), alertMessage());
        List<MyFieldTips> saved = MyApplication.getDaoMaster().newSession().getMyFieldTipsDao().loadAll();
        // The banned tip was saved and then removed, so only the earlier save-only row is left.
        assertEquals(1, saved.size());
        assertEquals("Kept", saved.get(0).getFieldDescription());

        server.enqueue(new MockResponse().setBody("{\"success\": \"false\", \"message\": \"Insufficient parameters.\"}"));
        mapper.uploadNewFieldTip("k-3", "7", "38.81", "-76.08", "Refused", "", null, done::incrementAndGet);
        await(() -> done.get() == 3);
        assertEquals("Insufficient parameters.", alertMessage());
        // A refusal other than a ban keeps the row, marked not synced, for a later send.
        assertEquals("false", tip("k-3").getIsSync());

        // Offline, the call completes synchronously with the no-network alert and leaves the row
        // unsynced.
        setConnected(false);
        mapper.uploadNewFieldTip("k-4", "7", "38.81", "-76.08", "Offline", "", null, done::incrementAndGet);
        assertEquals(4, done.get());
        assertEquals(activity.getString(R.string.fieldtip_no_network), alertMessage());
        assertEquals("false", tip("k-4").getIsSync());
        // Only k-2 and k-3 reached the server; the empty-key and offline calls made no request.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void aPhotoGoesWithTheSharingChoiceAndABannedOneIsRemoved() throws Exception {
        File image = new File(activity.getFilesDir(), "egret.png");
        // A real file in the activity's files directory gives the mapper a readable image path.
        Files.copy(new File("stubs/backend/files/heron.png").toPath(), image.toPath());
        AtomicInteger done = new AtomicInteger();
        NewPhotoMapper mapper = new NewPhotoMapper(activity);
        // The photo callback receives a path, which these tests ignore and only count.
        mapper.uploadNewPhoto("", "38.81", "-76.08", image.getPath(), path -> done.incrementAndGet());
        assertEquals(1, done.get());

        // Sharing left at its default ("2") sends the photo as not public, for the refuge in preferences.
        server.enqueue(new MockResponse().setBody(BANNED));
        mapper.uploadNewPhoto("p-2", "38.81", "-76.08", image.getPath(), path -> done.incrementAndGet());
        await(() -> done.get() == 2);
        // takeRequest returns recorded requests oldest first, so this is p-2's multipart body.
        String body = server.takeRequest().getBody().readUtf8();
        assertEquals("0", part(body, "isPublic"));
        assertEquals("0", part(body, "public_shared"));
        assertEquals("7", part(body, "refugeid"));
        assertEquals("p-2", part(body, "unique_id"));
        assertEquals("You are banned from this refuge. " + activity.getString(R.string.fieldtip_entry_banned_alert), alertMessage());
        MyPhotosDao photos = MyApplication.getDaoMaster().newSession().getMyPhotosDao();
        // Only the first, save-only photo remains; the banned p-2 row is gone.
        assertEquals(1, photos.count());

        // Choosing "1" should set public_shared to "1" in the request and store isPublic as 1 on
        // the row.
        new PreferencesManager(activity).updateSharePhotosPrivacy("1");
        server.enqueue(new MockResponse().setBody("{\"success\": \"false\", \"message\": \"Insufficient parameters.\"}"));
        mapper.uploadNewPhoto("p-3", "38.81", "-76.08", image.getPath(), path -> done.incrementAndGet());
        await(() -> done.get() == 3);
        body = server.takeRequest().getBody().readUtf8();
        assertEquals("1", part(body, "public_shared"));
        assertEquals("Insufficient parameters.", alertMessage());
        MyPhotos refused = photos.queryBuilder().where(MyPhotosDao.Properties.UniqueKey.eq("p-3")).unique();
        assertEquals("false", refused.getIsSync());
        assertEquals(Integer.valueOf(1), refused.getIsPublic());
    }

    @Test
    public void aReplyReachesThePostJustSavedThoughEarlierKeysHaveGaps() throws Exception {
        File image = new File(activity.getFilesDir(), "egret.png");
        Files.copy(new File("stubs/backend/files/heron.png").toPath(), image.toPath());
        AtomicInteger done = new AtomicInteger();
        NewFieldTipMapper tips = new NewFieldTipMapper(activity);
        NewPhotoMapper photos = new NewPhotoMapper(activity);
        // Three of each saved, then the second removed: keys 1 and 3 remain.
        for (int i = 0; i < 3; i++) {
            tips.uploadNewFieldTip("", "7", "38.81", "-76.08", "Kept", "", null, done::incrementAndGet);
            photos.uploadNewPhoto("", "38.81", "-76.08", image.getPath(), path -> done.incrementAndGet());
        }
        DaoSession session = MyApplication.getDaoMaster().newSession();
        // Deleting key 2 leaves two rows whose highest key is 3, so a row count no longer matches
        // the newest key.
        session.getMyFieldTipsDao().deleteByKey(2L);
        session.getMyPhotosDao().deleteByKey(2L);

        server.enqueue(new MockResponse().setBody(BANNED));
        tips.uploadNewFieldTip("k-4", "7", "38.81", "-76.08", "Banned", "", null, done::incrementAndGet);
        // 7 = six saves plus the banned tip.
        await(() -> done.get() == 7);
        server.enqueue(new MockResponse().setBody(BANNED));
        photos.uploadNewPhoto("p-4", "38.81", "-76.08", image.getPath(), path -> done.incrementAndGet());
        await(() -> done.get() == 8);
        session = MyApplication.getDaoMaster().newSession();
        // The banned posts got key 4; rows 1 and 3 survive, showing that the removal targets the
        // row just saved rather than one found by counting rows.
        assertEquals(List.of(1L, 3L), session.getMyFieldTipsDao().loadAll().stream().map(MyFieldTips::getFieldTipId).toList());
        assertEquals(List.of(1L, 3L), session.getMyPhotosDao().loadAll().stream().map(MyPhotos::getId).toList());

        // A success reply's id is stored on the saved row: 55 for the tip, 56 for the photo, which
        // is also marked synced.
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"id\": \"55\"}"));
        tips.uploadNewFieldTip("k-5", "7", "38.81", "-76.08", "Sent", "", null, done::incrementAndGet);
        await(() -> done.get() == 9);
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"id\": \"56\"}"));
        photos.uploadNewPhoto("p-5", "38.81", "-76.08", image.getPath(), path -> done.incrementAndGet());
        await(() -> done.get() == 10);
        assertEquals(Integer.valueOf(55), tip("k-5").getUniqueId());
        MyPhotos sent = MyApplication.getDaoMaster().newSession().getMyPhotosDao().queryBuilder()
                .where(MyPhotosDao.Properties.UniqueKey.eq("p-5")).unique();
        assertEquals(Integer.valueOf(56), sent.getUniqueId());
        assertEquals("true", sent.getIsSync());
    }

    /**
     * A fresh session per lookup sees the current database; unique() gives the one row with that
     * key, or null if there is none.
     */
    private static MyFieldTips tip(String key) {
        return MyApplication.getDaoMaster().newSession().getMyFieldTipsDao().queryBuilder()
                .where(MyFieldTipsDao.Properties.UniqueKey.eq(key)).unique();
    }

    /** The value of a form part in a multipart request body. */
    private static String part(String body, String name) {
        // Finds the header line ending in name="…", lazily skips any further header lines up to
        // the blank line, and captures the value line before the next boundary. For example,
        // name="isPublic", then a blank line, "0" and a line starting "--", yields "0". A part
        // whose name is followed on the same line by a filename does not match.
        Matcher matcher = Pattern.compile("name=\"" + name + "\"\r\n(?:.*\r\n)*?\r\n(.*)\r\n--").matcher(body);
        // The part name is the failure message, so a missing part names itself.
        assertTrue(name, matcher.find());
        return matcher.group(1);
    }
}
