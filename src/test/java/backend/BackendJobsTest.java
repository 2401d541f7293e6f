/*
 * Robolectric tests that call the app's mappers against the HTTP server from BackendServer,
 * following one user journey per test. Each mapper call returns at once and reports later through
 * a callback, an alert dialog or a service it queued. So each step is followed by await, which
 * idles the main looper until a condition holds, or by runStartedService. Results are checked in
 * the preferences, in greenDAO tables read through a fresh session, and in files the services
 * wrote. The first test covers an account from sign-up to logout; the second covers the refuge
 * list and one refuge's data.
 */
package backend;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.alertTitle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.InformationPageDao;
import com.sydelin.virtualsignage.db.dao.InformationPattern;
import com.sydelin.virtualsignage.db.dao.InformationPatternDao;
import com.sydelin.virtualsignage.db.dao.MyFieldTips;
import com.sydelin.virtualsignage.db.dao.MyFieldTipsDao;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.dao.MyPhotosDao;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.dao.PoiPatterns;
import com.sydelin.virtualsignage.db.dao.PoiPatternsDao;
import com.sydelin.virtualsignage.db.dao.PointOfInterestsDao;
import com.sydelin.virtualsignage.db.dao.RefugePhotos;
import com.sydelin.virtualsignage.db.dao.RefugeBirdsDao;
import com.sydelin.virtualsignage.db.dao.ResourcesData;
import com.sydelin.virtualsignage.db.dao.ResourcesDataDao;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.sydelin.virtualsignage.mappers.CreateUserMapper;
import com.sydelin.virtualsignage.mappers.FieldTipsMapper;
import com.sydelin.virtualsignage.mappers.LoginMapper;
import com.sydelin.virtualsignage.mappers.LogoutMapper;
import com.sydelin.virtualsignage.mappers.MyFieldTipUniqueKeyMapper;
import com.sydelin.virtualsignage.mappers.MyPhotosUniqueKeyMapper;
import com.sydelin.virtualsignage.mappers.NewFieldTipMapper;
import com.sydelin.virtualsignage.mappers.NewPhotoMapper;
import com.sydelin.virtualsignage.mappers.OtherRefugesMapper;
import com.sydelin.virtualsignage.mappers.RefugeDataMapper;
import com.sydelin.virtualsignage.mappers.RefugePhotosMapper;
import com.sydelin.virtualsignage.services.DownloadService;
import com.sydelin.virtualsignage.services.RefugeImagesDownloadService;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The app's mappers, as the app calls them, against the backend stand-in (BackendServer).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /**
     * The same password is used for sign-up and for the successful login, so they have to match.
     */
    private static final String PASSWORD = "heron-42";

    private MainActivity mActivity;
    private PreferencesManager mPrefs;

    @Before
    public void setUp() throws Exception {
        // Set before the activity is built, so the app, and the mappers created from it, use the
        // shared server's base URL.
        System.setProperty(MyApplication.HOST_PROPERTY, BackendServer.shared().baseUrl());
        // DownloadService checks the free space first; Robolectric reports none unless told.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // setup() runs the activity through create, start and resume, so it is a ready Context for
        // every mapper in the tests.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mappers and download services write into these directories, so they have to exist
        // before any test step runs.
        FileManager.createAllDirectories(mActivity);
        mPrefs = new PreferencesManager(mActivity);
    }

    @Test
    public void signsUpLogsInPostsAndListsATipAndAPhotoAndLogsOut() throws Exception {
        // nanoTime makes the user name unique per run, so repeated runs against the same shared
        // server never try to register a name that is already taken.
        String user = "ann" + System.nanoTime();
        new CreateUserMapper(mActivity).registerNewUser("Ann", "Lee", user + "@example.org", "21601", user, PASSWORD);
        // Sign-up has no callback; the only sign of success is the alert whose title is the
        // success string.
        await("sign-up answer", () -> mActivity.getString(R.string.success).equals(alertTitle()));

        AtomicReference<Boolean> loggedIn = new AtomicReference<>(false);
        // With the wrong password the success callback must not fire; the refusal shows only as
        // the alert message.
        new LoginMapper(mActivity).login(() -> loggedIn.set(true), user, "wrong");
        await("wrong password refused", () -> mActivity.getString(R.string.login_failed_wrong_id_password).equals(alertMessage()));
        new LoginMapper(mActivity).login(() -> loggedIn.set(true), user, PASSWORD);
        await("login", loggedIn::get);
        // A successful login stores the user name, email, token and numeric user id in the
        // preferences, and the later uploads use that id.
        assertEquals(user, mPrefs.getUserName());
        assertEquals(user + "@example.org", mPrefs.getUserEmail());
        assertFalse(mPrefs.getCurrentUserToken().isEmpty());
        int userId = mPrefs.getUserId();
        assertTrue(userId > 0);

        // a field tip with an image, then the refuge's list
        File image = new File(mActivity.getFilesDir(), "egrets.png");
        // The source path is relative, so the test must run with the project root as its working
        // directory.
        Files.copy(new File("stubs/backend/files/heron.png").toPath(), image.toPath());
        AtomicReference<String> tipKey = new AtomicReference<>();
        // The unique key is fetched first because the upload takes it and the local MyFieldTips
        // row is looked up by it afterwards.
        new MyFieldTipUniqueKeyMapper(mActivity).getFieldTipUniqueId(userId, tipKey::set);
        await("field tip unique id", () -> tipKey.get() != null);
        AtomicReference<Boolean> tipPosted = new AtomicReference<>(false);
        new NewFieldTipMapper(mActivity).uploadNewFieldTip(tipKey.get(), "7", "38.8130", "-76.0850",
                "Two snowy egrets by the boardwalk", "Snowy Egret", image.getPath(), () -> tipPosted.set(true));
        await("field tip posted", tipPosted::get);
        // After a successful post the local row is marked as synced with the string "true".
        MyFieldTips myTip = session().getMyFieldTipsDao().queryBuilder().where(MyFieldTipsDao.Properties.UniqueKey.eq(tipKey.get())).unique();
        assertEquals("true", myTip.getIsSync());

        AtomicReference<List<FieldTip>> tips = new AtomicReference<>();
        // The test expects the tip it just posted first on page 1 of refuge 7 when ordered by
        // "time".
        new FieldTipsMapper(mActivity).getFieldTips(7, 1, "38.8120", "-76.0840", "time", (list, last) -> tips.set(list));
        await("field tips", () -> tips.get() != null);
        FieldTip tip = tips.get().get(0);
        // The server id of the listed tip equals the uniqueId stored on the local row, which links
        // the user's own copy to the public list.
        assertEquals(String.valueOf(myTip.getUniqueId()), tip.getId());
        assertEquals("Two snowy egrets by the boardwalk", tip.getDescription());
        assertEquals("Snowy Egret", tip.getBird());
        assertEquals(user, tip.getUsername());
        assertEquals(String.valueOf(userId), tip.getUsersId());
        // Listing also stores each tip in FieldTipsDao under its server id.
        assertNotNull(session().getFieldTipsDao().load(Long.parseLong(tip.getId())));

        // a public photo, then the refuge's photos with the image fetched for offline use
        mPrefs.updateRefugeId(7);
        // uploadNewPhoto takes no refuge or privacy argument, so both preferences are set first;
        // the listed photo's public flag of "1" shows that the privacy setting reached the server.
        mPrefs.updateSharePhotosPrivacy("1");
        AtomicReference<String> photoKey = new AtomicReference<>();
        new MyPhotosUniqueKeyMapper(mActivity).getMyPhotosUniqueKey(userId, photoKey::set);
        await("photo unique id", () -> photoKey.get() != null);
        AtomicReference<Boolean> photoPosted = new AtomicReference<>(false);
        new NewPhotoMapper(mActivity).uploadNewPhoto(photoKey.get(), "38.8140", "-76.0860", image.getPath(), path -> photoPosted.set(true));
        await("photo posted", photoPosted::get);
        MyPhotos myPhoto = session().getMyPhotosDao().queryBuilder().where(MyPhotosDao.Properties.UniqueKey.eq(photoKey.get())).unique();
        assertEquals("true", myPhoto.getIsSync());

        AtomicReference<List<RefugePhoto>> photos = new AtomicReference<>();
        new RefugePhotosMapper(mActivity).getRefugePhotos(7, 1, "38.8120", "-76.0840", "time", (list, last) -> photos.set(list));
        await("refuge photos", () -> photos.get() != null);
        RefugePhoto photo = photos.get().get(0);
        assertEquals(String.valueOf(myPhoto.getUniqueId()), photo.getId());
        assertEquals(user, photo.getUsername());
        assertEquals("1", photo.getPublicShared());
        // Listing the photos queues RefugeImagesDownloadService; once it stops itself, the stored
        // image URL points to a local file whose bytes must match the uploaded image.
        runStartedService(RefugeImagesDownloadService.class);
        RefugePhotos stored = session().getRefugePhotosDao().load(Long.parseLong(photo.getId()));
        assertArrayEquals(Files.readAllBytes(image.toPath()),
                Files.readAllBytes(new File(Uri.parse(stored.getImageUrl()).getPath()).toPath()));

        AtomicReference<Boolean> loggedOut = new AtomicReference<>(false);
        new LogoutMapper(mActivity).logout(user, () -> loggedOut.set(true));
        await("logout", loggedOut::get);
        // the token is no longer taken
        AtomicReference<Boolean> answered = new AtomicReference<>(false);
        // The user name is passed as the unique key here, which is why the row is looked up by it
        // below.
        new NewFieldTipMapper(mActivity).uploadNewFieldTip(user, "7", "38.8", "-76.0", "late tip", "", null, () -> answered.set(true));
        await("post after logout", answered::get);
        // The callback still fires when the server refuses the post; the refusal shows as this
        // alert message.
        assertEquals("Please sign in again.", alertMessage());
        // A refused post leaves the local row with sync "false".
        assertEquals("false", session().getMyFieldTipsDao().queryBuilder().where(MyFieldTipsDao.Properties.UniqueKey.eq(user)).unique().getIsSync());
    }

    @Test
    public void downloadsTheRefugeListAppDataAndARefugesData() throws Exception {
        AtomicReference<Integer> sites = new AtomicReference<>();
        // The callback gets the full list of refuges; the test keeps only its size.
        new OtherRefugesMapper(mActivity).getOtherRefuges(list -> sites.set(list.size()));
        await("refuge list", () -> sites.get() != null);
        assertEquals(4, (int) sites.get()); // refuges 7, 8 and 12, future refuge 20
        // OtherRefugesMapper goes on to AppDataMapper, which hands all files to DownloadService
        runStartedService(DownloadService.class);

        // The thumbnail URL now names a local file, which shows that DownloadService fetched it.
        OtherRefuges heronMarsh = OtherRefugesMapper.getOtherRefugeFromDB(session(), 7);
        assertEquals("Heron Marsh National Wildlife Refuge", heronMarsh.getName());
        assertTrue(new File(Uri.parse(heronMarsh.getThumbImage()).getPath()).isFile());
        InformationPattern aboutPattern = session().getInformationPatternDao().queryBuilder()
                .where(InformationPatternDao.Properties.PatternId.eq(101)).unique();
        assertTrue(new File(aboutPattern.getImage()).isFile());
        // The app-wide privacy policy is stored under this refuge name, not under a refuge id.
        assertEquals("app_specific_data", session().getPrivacyPolicyDao().loadAll().get(0).getRefugeName());
        assertTrue(new File(FileManager.getDirectory(mActivity, "htmlfiles"), "htmldata-5_2.html").isFile());

        AtomicReference<Integer> refuge = new AtomicReference<>();
        // The callback receives the id of the refuge that was downloaded, which is checked against
        // the requested 7.
        new RefugeDataMapper(mActivity).downloadRefugeData(refuge::set, 7, false);
        await("refuge data", () -> refuge.get() != null);
        assertEquals(7, (int) refuge.get());
        runStartedService(DownloadService.class);

        // Read again after the service has run, so the row reflects the downloaded flag and
        // background path it wrote.
        heronMarsh = OtherRefugesMapper.getOtherRefugeFromDB(MyApplication.getDaoMaster().newSession(), 7);
        assertEquals("true", heronMarsh.getIsDataDownloaded());
        assertTrue(new File(Uri.parse(heronMarsh.getBackground()).getPath()).isFile());
        // The counts of 2 birds, 2 resources, 2 points of interest and 3 information pages are
        // those the server returns for refuge 7.
        assertEquals(2, session().getRefugeBirdsDao().queryBuilder()
                .where(RefugeBirdsDao.Properties.RefugeId.eq(7)).count());
        List<ResourcesData> resources = session().getResourcesDataDao().queryBuilder()
                .where(ResourcesDataDao.Properties.RefugeId.eq(7)).list();
        assertEquals(2, resources.size());
        assertEquals(2, session().getPointOfInterestsDao().queryBuilder().where(PointOfInterestsDao.Properties.RefugeId.eq(7)).count());
        PoiPatterns blind = session().getPoiPatternsDao().queryBuilder().where(PoiPatternsDao.Properties.PatternId.eq(601)).unique();
        assertTrue(new File(blind.getImage()).isFile());
        assertEquals(3, session().getInformationPageDao().queryBuilder()
                .where(InformationPageDao.Properties.RefugeId.eq(7)).count());
    }

    /**
     * A new greenDAO session has its own identity scope, so every read returns rows as stored now
     * and never an entity cached by an earlier step.
     */
    private static DaoSession session() {
        return MyApplication.getDaoMaster().newSession();
    }

    /** Runs the service the mappers last started until it stops itself. */
    private static void runStartedService(Class<? extends Service> type) {
        // getNextStartedService removes each intent it returns, so intents for other service types
        // are dropped while polling.
        AtomicReference<Intent> started = new AtomicReference<>();
        await(type.getSimpleName() + " started", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
                started.set(intent);
            }
            return started.get() != null;
        });
        // The service is built with the intent the app sent, then created and given one start
        // command (flags 0, start id 1), as the system would do.
        ServiceController<? extends Service> service = Robolectric.buildService(type, started.get()).create().startCommand(0, 1);
        // The service runs its work on the main looper, so await keeps idling it until the service
        // calls stopSelf.
        await(type.getSimpleName() + " done", () -> shadowOf(service.get()).isStoppedBySelf());
    }

    /** Idles the main looper, where the mappers' callbacks and the services' downloads land, until done. */
    private static void await(String what, BooleanSupplier done) {
        // Each wait gets 15 seconds; on timeout the assertion message names the step that never
        // finished.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Runs the callbacks and download work queued on the main looper, as a device would
            // deliver them.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives replies arriving off the main thread time to come in
                // before the condition is checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
