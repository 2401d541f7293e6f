/*
 * Signs up and logs in a new user through MainActivity against the shared BackendServer, then
 * saves a photo and a field tip while offline. It opens the passport screen once offline and once
 * online, running the upload services that screen starts each time. Rows are read through fresh
 * DAO sessions, each table holding one row. Success is checked on both sides: the rows' isSync
 * turns "true", the backend lists the tip for refuge 7, and it holds the photo's bytes under the
 * photo's unique id.
 */
package com.sydelin.virtualsignage.services;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.idle;
import static com.sydelin.virtualsignage.TestSupport.setConnected;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.MyFieldTips;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.mappers.CreateUserMapper;
import com.sydelin.virtualsignage.mappers.FieldTipsMapper;
import com.sydelin.virtualsignage.mappers.LoginMapper;
import com.sydelin.virtualsignage.mappers.MyFieldTipUniqueKeyMapper;
import com.sydelin.virtualsignage.mappers.NewFieldTipMapper;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/**
 * A field tip and a photo saved while offline reach the backend stand-in once UploadFieldTipsService and
 * UploadPhotosService run with a network.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadServicesTest {

    private MainActivity mActivity;

    @Before
    public void setUp() {
        // Points the app at the BackendServer before MainActivity is built.
        System.setProperty(MyApplication.HOST_PROPERTY, BackendServer.shared().baseUrl());
        // granted, so the only activity MainActivity starts for a result is the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FileManager.createAllDirectories(mActivity);
    }

    @Test
    public void aTipAndAPhotoSavedOfflineAreUploadedOnceOnline() throws Exception {
        // The nanoTime suffix keeps the username distinct when the same BackendServer serves
        // repeated runs.
        String user = "egret" + System.nanoTime();
        new CreateUserMapper(mActivity).registerNewUser("Eve", "Ray", user + "@example.org", "21601", user, "egret-42");
        await("sign-up", () -> "Your account has been created. You can now sign in.".equals(alertMessage()));
        AtomicBoolean loggedIn = new AtomicBoolean();
        // Login signals success through the runnable. Later steps rely on the signed-in user id it
        // stores in preferences.
        new LoginMapper(mActivity).login(() -> loggedIn.set(true), user, "egret-42");
        await("login", loggedIn::get);
        PreferencesManager prefs = new PreferencesManager(mActivity);
        // Refuge 7 is the refuge the tip, the photo and the final tip query all use.
        prefs.updateRefugeId(7);

        // The camera button gets the photo's unique key online; the picture comes back offline.
        mActivity.findViewById(R.id.main_bottom_camera_button).performClick();
        // The click may wait on the photo key request, so the test polls until the camera intent
        // is recorded.
        await("camera opened", () -> shadowOf(mActivity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Going offline before the result arrives makes the photo save without syncing.
        setConnected(false);
        File picture = new File(mActivity.getCacheDir(), "heron.png");
        // Copies a fixed image into the cache dir to serve as the captured picture. Its bytes are
        // compared with the upload at the end.
        Files.copy(new File("stubs/backend/files/heron.png").toPath(), picture.toPath());
        shadowOf(mActivity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Offline, a field tip gets no unique id and is kept with none.
        AtomicReference<String> tipKey = new AtomicReference<>();
        // Offline, the key callback fires before the call returns with an empty string, so
        // tipKey.get() is read without waiting.
        new MyFieldTipUniqueKeyMapper(mActivity).getFieldTipUniqueId(prefs.getUserId(), tipKey::set);
        new NewFieldTipMapper(mActivity).uploadNewFieldTip(tipKey.get(), "7", "38.8131", "-76.0851",
                "Green heron on the dike", "Green Heron", null, () -> { });
        assertEquals("false", tip().getIsSync());
        assertEquals("false", photo().getIsSync());

        // The passport screen starts both services; offline they leave the rows for later.
        runUploads();
        assertEquals("false", tip().getIsSync());
        assertEquals("false", photo().getIsSync());

        setConnected(true);
        // Online now, the same screen starts both services again, and this time both rows should
        // sync.
        runUploads();
        MyFieldTips tip = tip();
        MyPhotos photo = photo();
        assertEquals("true", tip.getIsSync());
        assertEquals("true", photo.getIsSync());
        AtomicReference<List<FieldTip>> tips = new AtomicReference<>();
        // The backend's tip list for refuge 7 should have the just-uploaded tip first. Its id
        // should be the unique id the upload stored on the local row.
        new FieldTipsMapper(mActivity).getFieldTips(7, 1, "38.8131", "-76.0851", "time", (list, last) -> tips.set(list));
        await("refuge tips", () -> tips.get() != null);
        FieldTip posted = tips.get().get(0);
        assertEquals(String.valueOf(tip.getUniqueId()), posted.getId());
        assertEquals("Green heron on the dike", posted.getDescription());
        assertEquals(user, posted.getUsername());
        // The backend keeps the upload as photo_ plus the unique id plus .jpg; its bytes must
        // match the picture byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                Files.readAllBytes(new File(BackendServer.shared().uploadDir(), "photo_" + photo.getUniqueId() + ".jpg").toPath()));
    }

    private static MyFieldTips tip() {
        // greenDAO's unique() throws if more than one row matches, so a second tip or photo fails
        // the test here.
        return MyApplication.getDaoMaster().newSession().getMyFieldTipsDao().queryBuilder().unique();
    }

    private static MyPhotos photo() {
        return MyApplication.getDaoMaster().newSession().getMyPhotosDao().queryBuilder().unique();
    }

    /** Opens the passport screen, which starts both upload services, and runs them. */
    private void runUploads() {
        // Navigating records the service starts; idle lets the fragment run before the starts are
        // read.
        Navigator.navigateToProfileFragment(mActivity);
        idle();
        int ran = 0;
        // Drains every recorded start and runs only the two upload services synchronously through
        // handleIntent. Other starts are popped and dropped.
        for (Intent started; (started = shadowOf(mActivity).getNextStartedService()) != null; ) {
            String service = started.getComponent().getClassName();
            if (service.equals(UploadPhotosService.class.getName())) {
                Robolectric.buildIntentService(UploadPhotosService.class, started).create().handleIntent();
                ran++;
            } else if (service.equals(UploadFieldTipsService.class.getName())) {
                Robolectric.buildIntentService(UploadFieldTipsService.class, started).create().handleIntent();
                ran++;
            }
        }
        // Two must have run, one per upload service in the expected case, each time this helper is
        // called.
        assertEquals(2, ran);
    }
}
