/*
 * Canned JSON replies from a MockWebServer go through AppDataMapper and RefugeDataMapper, and the
 * tests then read what landed through the Operations classes, the DAOs and the HTML files written
 * under the "htmlfiles" directory. A mapper run counts as handled once it starts a service:
 * awaitStartedService idles the main looper until one is started and returns its intent, which
 * carries the list of files queued for download. App-wide data is read back under id -5, refuge
 * data under the refuge's own id. The reply constants are shaped to reach specific branches: HTML
 * pages stored as files, blocks of the wrong JSON kind, removed resources and empty image fields.
 */
package com.sydelin.virtualsignage.mappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FunFactsPattern;
import com.sydelin.virtualsignage.db.dao.InformationPage;
import com.sydelin.virtualsignage.db.dao.InformationPattern;
import com.sydelin.virtualsignage.db.dao.PointOfInterests;
import com.sydelin.virtualsignage.db.dao.PrivacyPolicyDao;
import com.sydelin.virtualsignage.db.dao.RefugeBirds;
import com.sydelin.virtualsignage.db.dao.ResourcesData;
import com.sydelin.virtualsignage.db.dao.ResourcesDataDao;
import com.sydelin.virtualsignage.db.operations.FunFactsPageOperations;
import com.sydelin.virtualsignage.db.operations.FunFactsPatternOperations;
import com.sydelin.virtualsignage.db.operations.InformationPageOperations;
import com.sydelin.virtualsignage.db.operations.InformationPatternsOperations;
import com.sydelin.virtualsignage.db.operations.OtherRefugeOperations;
import com.sydelin.virtualsignage.db.operations.POIOperations;
import com.sydelin.virtualsignage.db.operations.RefugeBirdsOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.Refuge;
import com.sydelin.virtualsignage.utils.FileManager;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Replies made here go through MyApplication's Retrofit (its Gson with the three type adapters)
 * and the mappers into the database.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMappersTest {

    /**
     * Two information pages: "about", a plain page with one pattern, and "army corp" with "html"
     * set to "1", whose heading is written to a file. It also holds one fun facts page with one
     * pattern, a privacy policy and an about-this block whose HTML is also written to a file.
     */
    private static final String APP_DATA = """
            {"current_time": "2024-05-01 10:00:00",
             "information": {"success": "true", "code": "200", "message": "ok", "pages": {
                 "about": [{"pageid": "1", "html": "0", "heading": "About us", "updated_at": "2024-04-01 00:00:00",
                            "patterns": [{"id": "5", "image": "", "description": "Who we are", "order": "2",
                                          "updated_at": "2024-04-01 00:00:00"}]}],
                 "army corp": [{"pageid": "2", "html": "1", "heading": "<p>Corps</p>",
                                "updated_at": "2024-04-02 00:00:00", "patterns": [], "images": []}]}},
             "funfacts": {"success": "true", "code": "200", "message": "ok", "data": [],
                 "pages": [{"pageid": "3", "heading": "Facts", "gridimages": "null",
                            "patterns": [{"id": "9", "imageurl": "", "number": "42", "number_style": "20,#ffffff",
                                          "description": "species", "description_style": "14,#000000", "order": "1"}]}]},
             "privacypolicy": {"success": "true", "data": {"description": "Policy", "updated_at": "2024-03-01 00:00:00"}},
             "aboutthis": {"success": "true", "data": {"data": "<p>About this app</p>", "images": ["No images"]}}}
            """;

    /** Blocks of the wrong JSON kind, which the type adapters turn into null. */
    private static final String APP_DATA_WRONG_KINDS = """
            {"current_time": "2024-05-02 10:00:00",
             "information": {"success": "true", "code": "200", "message": "ok", "pages": []},
             "funfacts": {"success": "true", "pages": {}, "data": ""}}
            """;

    /**
     * The page key "wildlife & habitat" is read back under "wildlifeandhabitat"; resource 12 is
     * marked removed; and "pages" under funfacts is an empty string rather than an object.
     */
    private static final String REFUGE_DATA = """
            {"refugeid": "7", "current_time": "2024-05-01 10:00:00",
             "information": {"success": "true", "code": "200", "message": "ok",
                 "pages": {"wildlife & habitat": [{"pageid": "1", "html": "0", "heading": "Marsh birds",
                     "updated_at": "2024-04-01 00:00:00", "patterns": [{"id": "4", "image": "", "description": "Herons",
                     "order": "1", "updated_at": "2024-04-01 00:00:00"}]}]},
                 "data": {"success": "true", "refuge": {"id": "7", "imageurl": "http://images.test/refuges/seven.png",
                     "background": "", "bigimage": "", "intermediate_thumb": "",
                     "birds": [{"type": "Ducks", "names": "Mallard,Teal"}]}}},
             "resources": {"success": "true", "data": {
                 "data": [{"id": "11", "category": "food", "description": "<p>Cafe</p>", "order_index": "1",
                           "removed": "0", "updated_at": "2024-04-03 00:00:00"},
                          {"id": "12", "category": "food", "description": "<p>Closed</p>", "order_index": "2",
                           "removed": "1", "updated_at": "2024-04-03 00:00:00"}],
                 "images": [[], []]}},
             "funfacts": {"success": "true", "pages": ""}}
            """;

    /**
     * One approved point of interest for refuge 7, with a current_time later than the refuge
     * data's.
     */
    private static final String POIS = """
            {"refuge_id": "7", "refuge_name": "Seven", "current_time": "2024-05-01 11:00:00", "success": "true",
             "code": 200, "pointsofinterest": [{"id": "31", "title": "Blind", "lat": "45.6", "lon": "-122.6",
                 "refuge_id": "7", "facilities": "Toilet,Shelter", "users_id": "3", "approved": "1",
                 "refuge_admin": "0", "global_admin": "0", "created_by": "admin", "created_at": "2024-01-01 00:00:00",
                 "updated_at": "2024-01-01 00:00:00", "removed": "0", "patterns": []}]}
            """;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server for each test instance, started and stopped around every test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        server.start();
        // With the "/api/" base, the encoded paths checked below begin with "/api/".
        System.setProperty(MyApplication.HOST_PROPERTY, server.url("/api/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(MyApplication.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void appDataRepliesLandInTheDatabase() throws Exception {
        server.enqueue(new MockResponse().setBody(APP_DATA));
        // No callback is passed; the reply counts as handled once the mapper starts its service.
        new AppDataMapper(app).getAppData(null);
        awaitStartedService();

        // 9 and 3 are the pattern and page ids in APP_DATA, and -5 is the app-wide id.
        FunFactsPattern fact = new FunFactsPatternOperations(app).getFunfactsPatternData(9, 3, -5);
        assertEquals("42", fact.getNumber());
        // The reply's "order" string "1" is stored as the Integer 1.
        assertEquals(Integer.valueOf(1), fact.getOrderOf());
        // The fun facts page heading is stored as its template.
        assertEquals("Facts", new FunFactsPageOperations(app).getFunfactsPageData(3, -5).getTemplate());
        InformationPageOperations pages = new InformationPageOperations(app);
        assertEquals("About us", pages.getInformationPages(-5, "about").get(0).getHeading());
        // 1 is the "about" page's id, so this returns that page's pattern.
        InformationPattern pattern = new InformationPatternsOperations(app).getInformationPattern(1, -5).get(0);
        assertEquals("Who we are", pattern.getDescription());
        InformationPage htmlPage = pages.getInformationPages(-5, "army corp").get(0);
        assertEquals(Integer.valueOf(1), htmlPage.getIsHtml());
        // For an HTML page the heading column holds a file name, and the file holds the heading
        // text.
        assertEquals("<p>Corps</p>", read(htmlPage.getHeading()));
        DaoSession session = MyApplication.getDaoMaster().newSession();
        assertEquals("Policy", session.getPrivacyPolicyDao().queryBuilder()
                .where(PrivacyPolicyDao.Properties.RefugeId.eq(-5)).unique().getDescription());
        ResourcesData aboutThis = session.getResourcesDataDao().queryBuilder()
                .where(ResourcesDataDao.Properties.ResourceId.eq(-5)).unique();
        // The about-this HTML is likewise stored in a file named by the row.
        assertEquals("<p>About this app</p>", read(aboutThis.getFileName()));
        // The reply's current_time becomes the app-wide time stamp.
        assertEquals("2024-05-01 10:00:00", new TimeStampOperations(app).getTimeStamp(-5, "app_specific_data"));
        assertEquals("/api/app-specific/get-data", server.takeRequest().getRequestUrl().encodedPath());

        // The next call asks for changes since the stored time; wrong kinds of "pages" and "data"
        // are dropped and the rest of the reply still counts.
        server.enqueue(new MockResponse().setBody(APP_DATA_WRONG_KINDS));
        new AppDataMapper(app).getAppData(null);
        awaitStartedService();
        // The second request carries the stored time stamp as its "time" query parameter.
        assertEquals("2024-05-01 10:00:00", server.takeRequest().getRequestUrl().queryParameter("time"));
        // The time stamp still advances although both blocks were dropped.
        assertEquals("2024-05-02 10:00:00", new TimeStampOperations(app).getTimeStamp(-5, "app_specific_data"));
        // "pages" arrived as an array and was dropped, so the "about" page stored by the first
        // reply is still the only one.
        assertEquals(1, new InformationPageOperations(app).getInformationPages(-5, "about").size());
    }

    @Test
    public void refugeDataReplyLandsInTheDatabaseThenPointsOfInterest() throws Exception {
        OtherRefugeOperations refuges = new OtherRefugeOperations(app);
        // Refuge 7 exists in projects 4 and 5, so the image URL update can be seen to reach both
        // rows.
        refuges.insertOtherRefugeDataInDb(refuge(), 4);
        refuges.insertOtherRefugeDataInDb(refuge(), 5);
        server.enqueue(new MockResponse().setBody(REFUGE_DATA));
        // The POI reply is queued second because the mapper asks for points of interest only after
        // the refuge data is handled.
        server.enqueue(new MockResponse().setBody(POIS));
        final List<Integer> completed = new ArrayList<>();
        new RefugeDataMapper(app).downloadRefugeData(completed::add, 7, false);
        Intent download = awaitStartedService();

        // The completion callback ran exactly once, with the refuge id.
        assertEquals("[7]", completed.toString());
        assertEquals("/api/refuges/get-data", server.takeRequest().getRequestUrl().encodedPath());
        RecordedRequest poiRequest = server.takeRequest();
        assertEquals("/api/refuges/get-points-of-interests", poiRequest.getRequestUrl().encodedPath());
        // The POI request names the refuge in its "refugeid" query parameter.
        assertEquals("7", poiRequest.getRequestUrl().queryParameter("refugeid"));

        // The refuge image is queued for download and its URL stored on the refuge in every project.
        assertEquals(1, ((List<?>) download.getSerializableExtra("fileDownloadList")).size());
        assertEquals("http://images.test/refuges/seven.png", refuges.getRefugeData(7, 4).getImageUrl());
        assertEquals("http://images.test/refuges/seven.png", refuges.getRefugeData(7, 5).getImageUrl());
        // Bird groups from the reply are stored per refuge, one row per type.
        RefugeBirds ducks = new RefugeBirdsOperations(app).getRefugeBirdsData(MyApplication.getDaoMaster().newSession(), 7).get(0);
        assertEquals("Mallard,Teal", ducks.getBirdNames());
        // The page is read back under its key with the spaces and the ampersand dropped.
        assertEquals("Marsh birds", new InformationPageOperations(app).getInformationPages(7, "wildlifeandhabitat").get(0).getHeading());
        assertEquals("Herons", new InformationPatternsOperations(app).getInformationPattern(1, 7).get(0).getDescription());
        List<ResourcesData> resources = MyApplication.getDaoMaster().newSession().getResourcesDataDao().loadAll();
        // Resource 12 was marked removed, so only resource 11 is stored.
        assertEquals(1, resources.size());
        assertEquals("<p>Cafe</p>", read(resources.get(0).getFileName()));
        assertEquals("food", resources.get(0).getResourceType());
        // "pages": "" under funfacts becomes null, so no fun facts are stored.
        assertTrue(new FunFactsPageOperations(app).getFunFactsPages(7).isEmpty());

        PointOfInterests blind = new POIOperations(app).getApprovedPoi(7).get(0);
        // The icon id the mapper stores for this point of interest is pinned at 1.
        assertEquals(Integer.valueOf(1), blind.getIconId());
        // A queued file holds back the refuge's timestamp; the POI step queued none and moves its own.
        TimeStampOperations stamps = new TimeStampOperations(app);
        assertNull(stamps.getTimeStampRow(7, "static_data"));
        // The POI time stamp takes the POI reply's current_time, one hour after the refuge data's.
        assertEquals("2024-05-01 11:00:00", stamps.getTimeStamp(7, "pointOfInterests"));
    }

    /** Idles the main looper, where Retrofit posts replies, until the mapper hands its files on. */
    private Intent awaitStartedService() throws InterruptedException {
        // Up to 100 tries at 50 ms each, about five seconds, before the wait gives up.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedService removes the intent it returns, so each wait sees only services
            // started after the last one.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the reply was not handled");
    }

    /**
     * Reads a file that the mappers wrote into the app's "htmlfiles" directory under the name
     * stored in a row.
     */
    private String read(String htmlFileName) throws Exception {
        return FileUtils.readFileToString(new File(FileManager.getDirectory(app, "htmlfiles"), htmlFileName),
                StandardCharsets.UTF_8);
    }

    /**
     * Sets only the fields the insert path reads; the image URL is left unset so the refuge data
     * reply supplies it.
     */
    private static Refuge refuge() {
        Refuge refuge = new Refuge();
        refuge.setId("7");
        refuge.setName("Seven");
        refuge.setLat("45.5");
        refuge.setLon("-122.5");
        refuge.setRadius("500");
        return refuge;
    }
}
