/*
 * Runs the like, flag and description mappers against the shared BackendServer instead of a queued
 * mock. Uploads, votes and list reads are real round trips, so a later list call shows what an
 * earlier vote changed. Each end-to-end test signs in a fresh account and uploads its own tip or
 * photo. It reads that item's server id from the local row found by unique key. It counts listener
 * calls in an AtomicInteger to tell which actions finished. The guard test only checks that the
 * sign-in and network checks stop each action, show their message and never run its listener.
 */
package com.sydelin.virtualsignage.mappers;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.setConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.MyFieldTipsDao;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.dao.MyPhotosDao;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.sydelin.virtualsignage.ui.activities.HelpScreensActivity;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/**
 * Likes, flags and photo descriptions: the sign-in and network checks, the confirmation dialog,
 * and what the backend stand-in then returns in the lists.
 */
@RunWith(RobolectricTestRunner.class)
public class OpinionMappersTest {

    private Activity activity;
    private PreferencesManager prefs;

    @Before
    public void setUp() {
        // Every mapper created in these tests reads this base URL, which points it at the shared
        // backend.
        System.setProperty(MyApplication.HOST_PROPERTY, BackendServer.shared().baseUrl());
        activity = Robolectric.buildActivity(HelpScreensActivity.class).setup().get();
        // Sets the user id, token, refuge and sharing choice that the mappers read.
        prefs = new PreferencesManager(activity);
    }

    @Test
    public void votesNeedASignedInUserAndANetwork() {
        // Passed in as every listener; any call fails the test, since a stopped action must not
        // report success.
        Runnable never = () -> fail("the listener must not run");
        String signIn = activity.getString(R.string.photo_flag_login);
        // No user id is stored yet, so each vote shows the sign-in prompt.
        new FieldTipLikeMapper(activity).thumbsUpFieldTip("1", 4, 1, never::run);
        assertEquals(signIn, alertMessage());
        // Reset between calls so that each alertMessage reads the dialog from the call just made.
        ShadowAlertDialog.reset();
        new FieldTipFlagMapper(activity).flagFieldTip("1", 1, 4, never::run);
        assertEquals(signIn, alertMessage());
        ShadowAlertDialog.reset();
        new PhotoLikeMapper(activity).thumbsUpPhoto("1", 1, never::run);
        assertEquals(signIn, alertMessage());
        ShadowAlertDialog.reset();
        new PhotoFlagMapper(activity).flagPhoto("1", 1, never::run);
        assertEquals(signIn, alertMessage());

        // With a user id set, the sign-in check passes and the offline check is the one that
        // fires; likes and flags each have their own message, and the description update uses the
        // general one.
        prefs.updateUserId(5);
        setConnected(false);
        new FieldTipLikeMapper(activity).thumbsUpFieldTip("1", 4, 1, never::run);
        assertEquals(activity.getString(R.string.photo_thumb_no_network), alertMessage());
        new FieldTipFlagMapper(activity).flagFieldTip("1", 1, 4, never::run);
        assertEquals(activity.getString(R.string.photo_flag_no_network), alertMessage());
        new PhotoLikeMapper(activity).thumbsUpPhoto("1", 1, never::run);
        assertEquals(activity.getString(R.string.photo_thumb_no_network), alertMessage());
        new PhotoFlagMapper(activity).flagPhoto("1", 1, never::run);
        assertEquals(activity.getString(R.string.photo_flag_no_network), alertMessage());
        new PhotoInformationMapper(activity).updatePhotoInformation(1, "text", never::run);
        assertEquals(activity.getString(R.string.no_network), alertMessage());
    }

    @Test
    public void fieldTipVotesAreAskedForThenShowInTheRefugesList() {
        signIn();
        // A unique key per run lets the test find this tip's local row afterwards.
        String key = "tip-" + System.nanoTime();
        AtomicInteger done = new AtomicInteger();
        // done reaches 1 when the upload's listener runs.
        new NewFieldTipMapper(activity).uploadNewFieldTip(key, "7", "38.8130", "-76.0850", "Bitterns calling", "Bittern", null,
                done::incrementAndGet);
        await(() -> done.get() == 1);
        // The uploaded tip's server id, read from the MyFieldTips row stored under the key.
        String id = String.valueOf(MyApplication.getDaoMaster().newSession().getMyFieldTipsDao().queryBuilder()
                .where(MyFieldTipsDao.Properties.UniqueKey.eq(key)).unique().getUniqueId());

        // "No" sends nothing; "Yes" sends the flag.
        FieldTipFlagMapper flagMapper = new FieldTipFlagMapper(activity);
        flagMapper.flagFieldTip(id, 1, 4, done::incrementAndGet);
        AlertDialog confirm = confirmation();
        // No closes the dialog without reporting done, so the like below brings done to 2 and the
        // listed tip still shows inappropriate as 0.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        new FieldTipLikeMapper(activity).thumbsUpFieldTip(id, 4, 1, done::incrementAndGet);
        await(() -> done.get() == 2);
        // Read from page 1 of refuge 7's list, so the vote is seen as the server now reports it.
        FieldTip listed = listedTip(id);
        assertEquals("1", listed.getHelpful());
        assertEquals("0", listed.getInappropriate());

        flagMapper.flagFieldTip(id, 1, 4, done::incrementAndGet);
        // Yes sends the flag, and its listener brings done to 3.
        confirmation().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> done.get() == 3);
        assertEquals("1", listedTip(id).getInappropriate());

        // A vote the server refuses shows its message and is not reported as done.
        prefs.updateCurrentUserToken("expired");
        new FieldTipLikeMapper(activity).thumbsUpFieldTip(id, 4, 0, done::incrementAndGet);
        // The refusal arrives asynchronously, so the test waits for the server's message before
        // checking that done did not move.
        await(() -> "Please sign in again.".equals(alertMessage()));
        assertEquals(3, done.get());
    }

    @Test
    public void photoVotesAndDescriptionsReachTheServerAndTheOwnersRow() throws Exception {
        signIn();
        prefs.updateRefugeId(7);
        // The later lookup in refuge 7's photo list relies on these two settings being in place
        // before the upload.
        prefs.updateSharePhotosPrivacy("1");
        File image = new File(activity.getFilesDir(), "bittern.png");
        // Copies a PNG from the working directory into the app's files directory so the upload has
        // a real file.
        Files.copy(new File("stubs/backend/files/heron.png").toPath(), image.toPath());
        String key = "photo-" + System.nanoTime();
        AtomicInteger done = new AtomicInteger();
        new NewPhotoMapper(activity).uploadNewPhoto(key, "38.8140", "-76.0860", image.getPath(), path -> done.incrementAndGet());
        await(() -> done.get() == 1);
        MyPhotosDao myPhotos = MyApplication.getDaoMaster().newSession().getMyPhotosDao();
        // The uploaded photo's server id, from the MyPhotos row stored under the key.
        int id = myPhotos.queryBuilder().where(MyPhotosDao.Properties.UniqueKey.eq(key)).unique().getUniqueId();

        new PhotoLikeMapper(activity).thumbsUpPhoto(String.valueOf(id), 1, done::incrementAndGet);
        await(() -> done.get() == 2);
        new PhotoFlagMapper(activity).flagPhoto(String.valueOf(id), 1, done::incrementAndGet);
        confirmation().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> done.get() == 3);
        new PhotoInformationMapper(activity).updatePhotoInformation(id, "Bittern at dawn", done::incrementAndGet);
        await(() -> done.get() == 4);
        // A successful description update shows the my_profile_photo_descrption_tag string.
        assertEquals(activity.getString(R.string.my_profile_photo_descrption_tag), alertMessage());
        MyPhotos row = MyApplication.getDaoMaster().newSession().getMyPhotosDao().queryBuilder()
                .where(MyPhotosDao.Properties.UniqueKey.eq(key)).unique();
        // The new description is also written to the owner's local row.
        assertEquals("Bittern at dawn", row.getDescription());

        AtomicReference<List<RefugePhoto>> photos = new AtomicReference<>();
        new RefugePhotosMapper(activity).getRefugePhotos(7, 1, "38.8140", "-76.0860", "time", (list, last) -> photos.set(list));
        await(() -> photos.get() != null);
        // get() throws if the photo is not on refuge 7's first page.
        RefugePhoto listed = photos.get().stream().filter(p -> p.getId().equals(String.valueOf(id))).findFirst().get();
        // The like, the accepted flag and the new description all appear in the listed photo.
        assertEquals("1", listed.getThumbsUp());
        assertEquals("1", listed.getHelp());
        assertEquals("1", listed.getInappropriate());
        assertEquals("Bittern at dawn", listed.getDescription());

        // Refused: the like shows the server's message; the description changes nothing.
        prefs.updateCurrentUserToken("expired");
        ShadowAlertDialog.reset();
        new PhotoLikeMapper(activity).thumbsUpPhoto(String.valueOf(id), 0, done::incrementAndGet);
        await(() -> "Please sign in again.".equals(alertMessage()));
        new PhotoInformationMapper(activity).updatePhotoInformation(id, "Changed", done::incrementAndGet);
        // The refused update reports nothing, so the test waits for its progress dialog to close
        // before checking that done stayed at 4.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertEquals(4, done.get());
        // Reloaded by primary key: the refused change never reached the local row.
        assertEquals("Bittern at dawn", MyApplication.getDaoMaster().newSession().getMyPhotosDao().load(row.getId()).getDescription());
    }

    /** Signs a new user in through social login, which makes the account on the stand-in. */
    private void signIn() {
        // A new name each run makes the social login create a fresh account.
        String name = "voter" + System.nanoTime();
        AtomicReference<Boolean> in = new AtomicReference<>(false);
        new LoginMapper(activity).socialLogin(() -> in.set(true), name, name + "@example.org");
        // Waits until the login callback has run.
        await(in::get);
    }

    /**
     * Checks that the latest alert is the flag confirmation, with Yes and No buttons and no
     * cancel, so it closes only through a button.
     */
    private AlertDialog confirmation() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.flag_inappropriate), String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals(activity.getString(R.string.yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.no), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    /**
     * Page 1 of refuge 7's tips as the server now lists them; get() throws if the tip is not among
     * them.
     */
    private FieldTip listedTip(String id) {
        AtomicReference<List<FieldTip>> tips = new AtomicReference<>();
        new FieldTipsMapper(activity).getFieldTips(7, 1, "38.8130", "-76.0850", "time", (list, last) -> tips.set(list));
        await(() -> tips.get() != null);
        return tips.get().stream().filter(tip -> tip.getId().equals(id)).findFirst().get();
    }
}
