/*
 * Drives each paged list mapper against a MockWebServer loaded with JSON answers built by reply,
 * items, tip and photo. Each test then checks what the mapper hands its listener through a Page,
 * what it writes to the local database read through MyApplication.getDaoMaster(), which download
 * service it starts and which query parameters it sends. Answers are queued one per call and
 * takeRequest is called in order, so each takeRequest returns the next request the mapper made.
 * Offline cases flip connectivity with setConnected and read the Page right after the call,
 * because the listener has already run by the time the call returns. The host property set in
 * setUp is what points every mapper at the mock server.
 */
package com.sydelin.virtualsignage.mappers;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.setConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.TestSupport;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.FieldTips;
import com.sydelin.virtualsignage.db.dao.FieldTipsDao;
import com.sydelin.virtualsignage.db.dao.NationalSightings;
import com.sydelin.virtualsignage.db.dao.RefugeImageCount;
import com.sydelin.virtualsignage.db.dao.RefugePhotos;
import com.sydelin.virtualsignage.db.dao.RefugePhotosDao;
import com.sydelin.virtualsignage.db.operations.FieldTipOperations;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.sydelin.virtualsignage.services.DownloadData;
import com.sydelin.virtualsignage.services.RefugeImagesDownloadService;
import com.sydelin.virtualsignage.ui.activities.HelpScreensActivity;
import com.squareup.picasso.Picasso;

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
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

import backend.BackendServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The paged lists (refuge field tips, refuge photos, nationwide sightings, nearby photos): page
 * size, the first-page cache and its cap, the offline fallback and the timestamps sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class ListMappersTest {

    /**
     * current_time values carried by the queued answers; each later request is checked to send
     * back the one from the previous answer as its time parameter.
     */
    private static final String T1 = "2024-05-01 10:00:00";
    private static final String T2 = "2024-05-02 10:00:00";
    /**
     * Ids 1 through 15, the first fifteen tips of a thirty-tip first page, which is all that page
     * 1 keeps for offline use.
     */
    private static final List<Long> FIRST_FIFTEEN = LongStream.rangeClosed(1, 15).boxed().toList();

    /**
     * Started fresh for each test; queued answers are consumed in the order they were enqueued,
     * one per request.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Points the mappers' base URL at this server; tearDown clears it so another test class
        // can set its own.
        System.setProperty(MyApplication.HOST_PROPERTY, server.url("/api/").toString());
        // The set-up activity serves as the Context the mappers and their dialogs need.
        activity = Robolectric.buildActivity(HelpScreensActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(MyApplication.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void refugeFieldTipsKeepTheFirstFifteenOfPageOneForOfflineUse() throws Exception {
        // An image the server reports as changed leaves Picasso's memory cache.
        String image = BackendServer.shared().baseUrl().replace("/api/", "/files/heron.png?v=" + System.nanoTime());
        AtomicReference<Boolean> fetched = new AtomicReference<>();
        Picasso.with(activity).load(image).fetch(new com.squareup.picasso.Callback() {
            @Override public void onSuccess() { fetched.set(true); }
            @Override public void onError() { fetched.set(false); }
        });
        // Waits for the fetch. The image comes from the shared backend rather than the mock
        // server, and the nanoTime query makes its URL new on each run.
        await(() -> fetched.get() != null);
        assertTrue("image fetched", fetched.get());
        // Snapshot size after the fetch, so a smaller size after page 1 shows that the entry was
        // evicted.
        int cached = Picasso.with(activity).getSnapshot().size;
        // Another refuge's cached tips are not touched when refuge 7's are replaced.
        new FieldTipOperations(activity).insertFieldTipsDataToDb(new Gson().fromJson(tip(99, 8), FieldTip.class), "200", "");

        // Thirty tips with ids 1 to 30, updated set to 1 and the image listed in updated_images;
        // updated "1" is what lets page 1 rewrite the cache, as the third answer below shows with
        // "0".
        FieldTipsMapper mapper = new FieldTipsMapper(activity);
        server.enqueue(reply("true", "1", T1, "field_tips", items(i -> tip(i, 7), 1, 30), "\"updated_images\": [\"" + image + "\"]"));
        Page<FieldTip> page = new Page<>();
        mapper.getFieldTips(7, 1, "38.8", "-76.0", "time", page::set);
        page.await();
        assertEquals(30, page.items.size());
        // Thirty results, which is 25 or more, so last is false.
        assertFalse("a full page of 25 or more asks for more", page.last);
        // Only the first fifteen of the thirty are stored, compared in the id order that
        // cachedTipIds sorts by.
        assertEquals(FIRST_FIFTEEN, cachedTipIds(7));
        assertEquals(List.of(99L), cachedTipIds(8));
        assertTrue("the changed image left the memory cache", Picasso.with(activity).getSnapshot().size < cached);
        // Consumes page 1's recorded request so the next takeRequest yields page 2's.
        server.takeRequest();

        // Page 2 carries the time of the last answer and never rewrites the cache.
        server.enqueue(reply("true", "1", T2, "field_tips", items(i -> tip(i, 7), 31, 5), "\"updated_images\": []"));
        // Ids 31 to 35: five results, fewer than 25, so this is the last page.
        page = new Page<>();
        mapper.getFieldTips(7, 2, "38.8", "-76.0", "time", page::set);
        page.await();
        assertEquals(5, page.items.size());
        assertTrue(page.last);
        // Page 2 sends back T1, the current_time of the preceding answer, not the T2 this answer
        // carries.
        assertEquals(T1, server.takeRequest().getRequestUrl().queryParameter("time"));
        assertEquals(FIRST_FIFTEEN, cachedTipIds(7));

        // Page 1 with nothing updated keeps the cache as it is.
        server.enqueue(reply("true", "0", T2, "field_tips", items(i -> tip(i, 7), 40, 3), "\"updated_images\": []"));
        // Ids 40 to 42 with updated "0": the results are shown but the stored fifteen stay.
        page = new Page<>();
        mapper.getFieldTips(7, 1, "38.8", "-76.0", "time", page::set);
        page.await();
        assertEquals("40", page.items.get(0).getId());
        assertEquals(FIRST_FIFTEEN, cachedTipIds(7));

        // A refused page 1 falls back to the cache with the offline notice.
        server.enqueue(new MockResponse().setBody("{\"success\": \"false\", \"current_time\": \"" + T2 + "\"}"));
        // success "false" and no list, so the mapper shows the stored tips and marks the list
        // finished.
        page = new Page<>();
        mapper.getFieldTips(7, 1, "38.8", "-76.0", "time", page::set);
        page.await();
        assertEquals(15, page.items.size());
        // Bird values survive the round trip through the store.
        assertEquals("Egret", page.items.get(0).getBird());
        assertTrue(page.last);
        assertEquals(activity.getString(R.string.fieldtip_list_network_alert), alertMessage());

        // Offline calls deliver their result before returning, so no await is needed; reset drops
        // the earlier dialog so alertMessage reads the new one.
        setConnected(false);
        ShadowAlertDialog.reset();
        page = new Page<>();
        mapper.getFieldTips(7, 1, "38.8", "-76.0", "time", page::set);
        assertEquals(15, page.items.size());
        assertEquals(activity.getString(R.string.fieldtip_list_network_alert), alertMessage());
        // Offline, a page after the first is empty and last, since only page 1 is stored.
        page = new Page<>();
        mapper.getFieldTips(7, 2, "38.8", "-76.0", "time", page::set);
        assertTrue(page.items.isEmpty());
        assertTrue(page.last);
        // Nothing saved for a refuge: an empty list and no notice.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        page = new Page<>();
        mapper.getFieldTips(9, 1, "38.8", "-76.0", "time", page::set);
        assertTrue(page.items.isEmpty());
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        // Four answers were consumed, three page-1 calls and one page-2 call; none of the offline
        // calls reached the server.
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void refugePhotosKeepTwelveOfPageOneAndQueueTheirImages() throws Exception {
        RefugePhotosMapper mapper = new RefugePhotosMapper(activity);
        // Thirty photos, ids 1 to 30, with a total of 30; the page is not last because it holds 25
        // or more.
        server.enqueue(reply("true", "1", T1, "refuge_photos", items(ListMappersTest::photo, 1, 30), "\"total\": \"30\""));
        Page<RefugePhoto> page = new Page<>();
        mapper.getRefugePhotos(7, 1, "38.8", "-76.0", "time", page::set);
        page.await();
        assertEquals(30, page.items.size());
        assertFalse(page.last);
        // Photos keep twelve, where field tips keep fifteen.
        assertEquals(LongStream.rangeClosed(1, 12).boxed().toList(), cachedPhotoIds(7));
        List<RefugeImageCount> counts = MyApplication.getDaoMaster().newSession().getRefugeImageCountDao().loadAll();
        assertEquals(1, counts.size());
        assertEquals(Integer.valueOf(30), counts.get(0).getImagesCount());
        // getNextStartedService takes the oldest recorded service start, so each check below sees
        // the start made by the preceding call.
        Intent download = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(RefugeImagesDownloadService.class.getName(), download.getComponent().getClassName());
        List<DownloadData> files = download.getParcelableArrayListExtra("fileDownloadList");
        // One download per stored photo; the twelfth entry, photo 12, shows each field: table
        // name, photo and refuge ids, the image URL and its last path segment as the file name.
        assertEquals(12, files.size());
        assertEquals("REFUGE_PHOTOS", files.get(11).getTableName());
        assertEquals("12", files.get(11).getPhotoId());
        assertEquals("7", files.get(11).getRefugeId());
        assertEquals("http://img.test/photo12.jpg", files.get(11).getFileUrl());
        assertEquals("photo12.jpg", files.get(11).getFileName());
        // The answer's current_time goes along as the date extra.
        assertEquals(T1, download.getStringExtra("date"));
        assertEquals("refuge_wide_photos", download.getStringExtra("title"));

        // A new first page replaces the stored one and the refuge's one count row.
        server.enqueue(reply("true", "1", T2, "refuge_photos", items(ListMappersTest::photo, 50, 5), "\"total\": \"31\""));
        // A second page 1 with five photos, ids 50 to 54, and a total of 31.
        page = new Page<>();
        mapper.getRefugePhotos(7, 1, "38.8", "-76.0", "time", page::set);
        page.await();
        // The earlier twelve rows are gone and all five new ones are kept, being fewer than the
        // cap.
        assertEquals(List.of(50L, 51L, 52L, 53L, 54L), cachedPhotoIds(7));
        counts = MyApplication.getDaoMaster().newSession().getRefugeImageCountDao().loadAll();
        assertEquals("one count row per refuge", 1, counts.size());
        // Holds 31, the total field, while only five photos came back.
        assertEquals(Integer.valueOf(31), counts.get(0).getImagesCount());
        assertEquals(5, ((List<?>) shadowOf(activity.getApplication()).getNextStartedService()
                .getParcelableArrayListExtra("fileDownloadList")).size());
        // The first takeRequest takes the first page-1 request; the second shows that page 1 also
        // sends the preceding answer's current_time.
        server.takeRequest();
        assertEquals(T1, server.takeRequest().getRequestUrl().queryParameter("time"));

        // Later pages neither store nor download.
        server.enqueue(reply("true", "1", T2, "refuge_photos", items(ListMappersTest::photo, 60, 25), "\"total\": \"31\""));
        // Twenty-five photos, ids 60 to 84: a full page, so not last.
        page = new Page<>();
        mapper.getRefugePhotos(7, 2, "38.8", "-76.0", "time", page::set);
        page.await();
        assertFalse(page.last);
        assertEquals(List.of(50L, 51L, 52L, 53L, 54L), cachedPhotoIds(7));
        // Null: page 2 started no download service.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        // A first page the server fails on is the stored one.
        server.enqueue(new MockResponse().setResponseCode(500));
        page = new Page<>();
        mapper.getRefugePhotos(7, 1, "38.8", "-76.0", "time", page::set);
        page.await();
        assertEquals(5, page.items.size());
        // Marked last, so the list asks for no further page.
        assertTrue(page.last);

        setConnected(false);
        page = new Page<>();
        mapper.getRefugePhotos(7, 1, "38.8", "-76.0", "time", page::set);
        assertEquals(5, page.items.size());
        // Rebuilt from the store: the id comes back and the thumbnail holds the value that was
        // sent as imageurl, not the one sent as thumb.
        assertEquals("50", page.items.get(0).getId());
        assertEquals("http://img.test/photo50.jpg", page.items.get(0).getThumb());
        assertTrue(page.last);
        // Photos use their own notice on an offline page 1 but the general no_network one on later
        // pages.
        assertEquals(activity.getString(R.string.photos_network_alert), alertMessage());
        page = new Page<>();
        mapper.getRefugePhotos(7, 2, "38.8", "-76.0", "time", page::set);
        assertTrue(page.items.isEmpty());
        assertTrue(page.last);
        assertEquals(activity.getString(R.string.no_network), alertMessage());
        // So is one that cannot be fetched though the device is connected.
        setConnected(true);
        // With the server shut down the connection fails, which also falls back to the stored
        // page.
        server.shutdown();
        page = new Page<>();
        mapper.getRefugePhotos(7, 1, "38.8", "-76.0", "time", page::set);
        page.await();
        assertEquals(5, page.items.size());
    }

    @Test
    public void nationwideSightingsKeepFifteenWithNumberedImageFiles() throws Exception {
        NationalWideSightingsMapper mapper = new NationalWideSightingsMapper(activity);
        // Twenty tips alternating refuges, even ids in refuge 7 and odd in refuge 8; twenty is
        // under 25, so this page is last.
        server.enqueue(reply("true", "1", T1, "field_tips", items(i -> tip(i, i % 2 == 0 ? 7 : 8), 1, 20), "\"updated_images\": []"));
        Page<FieldTip> page = new Page<>();
        mapper.getNationalWideSightings(1, "38.8", "-76.0", "time", page::set);
        page.await();
        assertEquals(20, page.items.size());
        assertTrue(page.last);
        List<NationalSightings> stored = MyApplication.getDaoMaster().newSession().getNationalSightingsDao().loadAll();
        // The national store keeps fifteen of the twenty, from both refuges.
        assertEquals(15, stored.size());
        Intent download = shadowOf(activity.getApplication()).getNextStartedService();
        List<DownloadData> files = download.getParcelableArrayListExtra("fileDownloadList");
        assertEquals(15, files.size());
        // File names number the downloads from 0 in list order and keep each tip's image
        // extension: tip 1 has png, tip 2 has jpg.
        assertEquals("sightings_0.png", files.get(0).getFileName());
        assertEquals("sightings_1.jpg", files.get(1).getFileName());
        // Entry 1 is tip 2, which tip() places in refuge 7 because 2 is even.
        assertEquals("2", files.get(1).getFieldTipId());
        assertEquals("7", files.get(1).getRefugeId());
        assertEquals("national_wide_sightings", download.getStringExtra("title"));

        // The feed's own timestamp goes back with the next page, which leaves the cache alone.
        server.enqueue(reply("true", "1", T2, "field_tips", items(i -> tip(i, 7), 40, 25), "\"updated_images\": []"));
        // Twenty-five tips: a full page, so not last.
        page = new Page<>();
        mapper.getNationalWideSightings(2, "38.8", "-76.0", "time", page::set);
        page.await();
        assertFalse(page.last);
        server.takeRequest();
        // The second request carries T1 from the first answer.
        assertEquals(T1, server.takeRequest().getRequestUrl().queryParameter("time"));
        assertEquals(15, MyApplication.getDaoMaster().newSession().getNationalSightingsDao().count());

        // A refused first page, like an offline one, shows what was stored.
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"current_time\": \"" + T2 + "\"}"));
        // Here success is "true" but the field_tips list is absent, and the mapper still falls
        // back to the fifteen stored rows.
        page = new Page<>();
        mapper.getNationalWideSightings(1, "38.8", "-76.0", "time", page::set);
        page.await();
        assertEquals(15, page.items.size());
        setConnected(false);
        page = new Page<>();
        mapper.getNationalWideSightings(1, "38.8", "-76.0", "time", page::set);
        assertEquals(15, page.items.size());
        // The refuge name is read back from the store; every tip() carries the same one.
        assertEquals("Heron Marsh", page.items.get(0).getRefugeName());
        page = new Page<>();
        mapper.getNationalWideSightings(2, "38.8", "-76.0", "time", page::set);
        assertTrue(page.items.isEmpty());
        assertTrue(page.last);
    }

    @Test
    public void nearbyPhotosStopPagingOnAShortOrEmptyPage() throws Exception {
        NearByPhotosMapper mapper = new NearByPhotosMapper(activity);
        // Twenty-five photos against a total of 40: a full page, so not last.
        server.enqueue(reply("true", "1", T1, "refuge_photos", items(ListMappersTest::photo, 1, 25), "\"total\": \"40\""));
        Page<RefugePhoto> page = new Page<>();
        // Coordinates are doubles here and go out as the lat and lon query values checked below.
        mapper.getRefugePhotos(7, 1, 38.8, -76.0, page::set);
        page.await();
        assertEquals(25, page.items.size());
        assertFalse(page.last);
        okhttp3.HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("38.8", url.queryParameter("lat"));
        assertEquals("-76.0", url.queryParameter("lon"));

        // Three photos, under 25, so last, even though the total of 40 has not been reached.
        server.enqueue(reply("true", "1", T1, "refuge_photos", items(ListMappersTest::photo, 26, 3), "\"total\": \"40\""));
        page = new Page<>();
        mapper.getRefugePhotos(7, 2, 38.8, -76.0, page::set);
        page.await();
        assertEquals(3, page.items.size());
        assertTrue(page.last);
        // The page number goes out as the page query value.
        assertEquals("2", server.takeRequest().getRequestUrl().queryParameter("page"));

        // Cleared so that alertMessage cannot return a dialog from before this call.
        ShadowAlertDialog.reset();
        // An empty list ends paging and shows the no_photo notice.
        server.enqueue(reply("true", "1", T1, "refuge_photos", "[]", "\"total\": \"0\""));
        page = new Page<>();
        mapper.getRefugePhotos(7, 1, 38.8, -76.0, page::set);
        page.await();
        assertTrue(page.last);
        assertEquals(activity.getString(R.string.no_photo), alertMessage());

        setConnected(false);
        page = new Page<>();
        // Offline, this mapper shows nothing from earlier answers, so even page 1 is empty, unlike
        // the other three lists.
        mapper.getRefugePhotos(7, 1, 38.8, -76.0, page::set);
        assertTrue(page.items.isEmpty());
        assertTrue(page.last);
        assertEquals(activity.getString(R.string.no_network), alertMessage());
    }

    /** What a list mapper handed its listener. */
    private static final class Page<T> {
        /**
         * Volatile because the listener may run on another thread while the test polls; set writes
         * done last, so a reader that sees done as true also sees items and last.
         */
        volatile List<T> items;
        volatile boolean last;
        volatile boolean done;

        /**
         * Has the shape of the mappers' listener, so page::set can be passed directly; each call
         * overwrites the previous result.
         */
        void set(ArrayList<T> items, boolean last) {
            this.items = items;
            this.last = last;
            done = true;
        }

        /**
         * Polls until set has run; offline calls skip this because set has already run.
         */
        void await() {
            TestSupport.await(() -> done);
        }
    }

    /**
     * Builds the answer body each list mapper parses: every value is a string, extra is spliced in
     * raw before the list, and listName names the array key, field_tips or refuge_photos; with
     * extra "\"total\": \"30\"" the keys come out as success, code, message, updated,
     * current_time, total and then the list.
     */
    private static MockResponse reply(String success, String updated, String time, String listName, String items, String extra) {
        return new MockResponse().setBody("""
                {"success": "%s", "code": "200", "message": "", "updated": "%s", "current_time": "%s", %s, "%s": %s}
                """.formatted(success, updated, time, extra, listName, items));
    }

    /**
     * Joins count items starting at first into a JSON array; items(f, 31, 5) gives the objects for
     * ids 31 to 35, and a count of 0 gives [].
     */
    private static String items(IntFunction<String> item, int first, int count) {
        return IntStream.range(first, first + count).mapToObj(item).collect(Collectors.joining(",", "[", "]"));
    }

    /**
     * One field-tip object for the given id and refuge; even ids get a jpg image URL and odd ids a
     * png one, which the nationwide test reads back in the file names.
     */
    private static String tip(int id, int refugeId) {
        return """
                {"id": "%d", "users_id": "3", "refuges_id": "%d", "description": "tip %d", "imageurl": "http://img.test/tip%d.%s",
                 "username": "ann", "posted_on": "2024-04-01 09:00:00", "created_at": "2024-04-01 09:00:00",
                 "updated_at": "2024-04-01 09:00:00", "lat": "38.81", "lon": "-76.08", "inappropriate": "0", "helpful": "0",
                 "admin": "0", "bird": "Egret", "project": "Refuges", "project_id": "4", "refuge_name": "Heron Marsh", "removed": "0"}
                """.formatted(id, refugeId, id, id, id % 2 == 0 ? "jpg" : "png");
    }

    /**
     * One photo object whose id, parent_id and image and thumb URLs all carry the given id; every
     * photo belongs to refuge 7.
     */
    private static String photo(int id) {
        return """
                {"parent_id": "%d", "id": "%d", "imageurl": "http://img.test/photo%d.jpg", "thumb": "http://img.test/thumb%d.jpg",
                 "description": "", "lat": "38.81", "lon": "-76.08", "contest": "0", "refuges_id": "7", "users_id": "3",
                 "contest_id": "0", "featured": "0", "removed": "0", "public_shared": "1", "created_at": "2024-04-01 09:00:00",
                 "updated_at": "2024-04-01 09:00:00", "language": "en", "username": "ann", "thumbs_up": "2",
                 "inappropriate": "0", "help": "1"}
                """.formatted(id, id, id, id);
    }

    /**
     * Stored tip ids for one refuge, sorted by FieldTipId so that comparisons do not depend on
     * insert order.
     */
    private static List<Long> cachedTipIds(int refugeId) {
        return MyApplication.getDaoMaster().newSession().getFieldTipsDao().queryBuilder()
                .where(FieldTipsDao.Properties.RefugeId.eq(refugeId)).orderAsc(FieldTipsDao.Properties.FieldTipId).list()
                .stream().map(FieldTips::getFieldTipId).collect(Collectors.toList());
    }

    /**
     * Stored photo rows for one refuge sorted by PhotoId; the values returned are each row's
     * getId, which the tests compare with the photo ids sent.
     */
    private static List<Long> cachedPhotoIds(int refugeId) {
        return MyApplication.getDaoMaster().newSession().getRefugePhotosDao().queryBuilder()
                .where(RefugePhotosDao.Properties.RefugeId.eq(refugeId)).orderAsc(RefugePhotosDao.Properties.PhotoId).list()
                .stream().map(RefugePhotos::getId).collect(Collectors.toList());
    }
}
