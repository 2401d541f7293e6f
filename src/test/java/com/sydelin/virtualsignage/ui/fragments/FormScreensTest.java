/*
 * Drives the login, field tip entry and settings fragments inside a Robolectric MainActivity and
 * reads the outcome from views, PreferencesManager, the local database tables and the requests a
 * MockWebServer receives. Before each test, setUp starts a fresh server on a free loopback port
 * and points MyApplication's host property at its /api/ base; tearDown clears the property and
 * stops the server. The dispatcher records each request path in a list that can be shared across
 * threads. Because replies arrive off the main thread, tests poll that list and the back stack
 * with await. The screen and shown helpers fetch a visible fragment's root view and a list's row
 * texts.
 */
package com.sydelin.virtualsignage.ui.fragments;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.idle;
import static com.sydelin.virtualsignage.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.RefugeBirds;
import com.sydelin.virtualsignage.db.dao.WayPoints;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The input rules of the login, field tip entry and settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FormScreensTest {

    /**
     * Fake login reply: its "id" of 42 is what the login test later expects to find as the stored
     * user id.
     */
    private static final String LOGIN_REPLY = "{\"success\":\"true\",\"id\":\"42\",\"message_code\":\"200\",\"data\":"
            + "{\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"username\":\"heron42\",\"email\":\"ann@example.org\",\"token\":\"\"}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesManager prefs = new PreferencesManager(app);
    /** Paths of the requests sent; login gets LOGIN_REPLY, anything else an empty 404. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built, so every MainActivity these tests create starts with
        // this flag already true.
        MainActivity.setIsForceUpdateCalled(true);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath());
                // Exact path match, so only the login call gets a body; the field tip id request
                // gets a 404, and the tests only check that it was sent.
                return request.getPath().equals("/api/login/login")
                        ? new MockResponse().setBody(LOGIN_REPLY) : new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port, so each test gets its own server without
        // clashes.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Must be set before MainActivity is built in a test, because the base URL is taken from
        // the started server.
        System.setProperty(MyApplication.HOST_PROPERTY, server.url("/api/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so the mock server's address does not carry over into other test classes once
        // this server is shut down.
        System.clearProperty(MyApplication.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void loginChecksTheLengthsThenGoesOnByFirstRun() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.navigateToLogInFragment(activity);
        idle();
        View login = screen(activity, "LoginScreenFragment");
        EditText user = login.findViewById(R.id.login_edit_text_user_name);
        EditText password = login.findViewById(R.id.login_edit_text_password);

        // A 5-character user name and a 3-character password both fail. Later in this test, 6
        // characters for the name and 4 for the password pass.
        user.setText("heron");
        password.setText("abc");
        login.findViewById(R.id.login_button_submit).performClick();
        assertEquals(activity.getString(R.string.login_email_error), String.valueOf(user.getError()));
        assertEquals(activity.getString(R.string.login_password_error), String.valueOf(password.getError()));

        user.setText("heron4");
        // Errors are cleared by hand before each resubmit; otherwise the error from the first
        // click would stay, and the null check below would prove nothing.
        user.setError(null);
        // 15 characters is one over the accepted length, so only the password field should
        // complain.
        password.setText("abcdefghijklmn5");
        password.setError(null);
        login.findViewById(R.id.login_button_submit).performClick();
        assertNull(user.getError());
        assertEquals(activity.getString(R.string.login_password_error), String.valueOf(password.getError()));
        idle();
        // idle first lets any queued work run, so the missing login request shows that the
        // rejected form never reached the network.
        assertFalse(requests.contains("/api/login/login"));

        // 6 and 14 characters go to the server; on the first run the refuges come next
        password.setText("abcdefghijklmn");
        password.setError(null);
        login.findViewById(R.id.login_button_submit).performClick();
        assertNull(password.getError());
        // The login reply is handled asynchronously, so the test polls until the top of the back
        // stack is the refuges screen.
        await(() -> "OtherRefugesFragment".equals(Navigator.getBackStackFragmentName(activity)));
        assertTrue(requests.contains("/api/login/login"));
        // 42 comes from the "id" field of LOGIN_REPLY, so this shows the reply was parsed and
        // stored.
        assertEquals(42, prefs.getUserId());

        // later runs go to the passport; the keyboard's done key submits too
        prefs.updateIsAppOpenedFirstTime(false);
        Navigator.navigateToLogInFragment(activity);
        idle();
        login = screen(activity, "LoginScreenFragment");
        ((EditText) login.findViewById(R.id.login_edit_text_user_name)).setText("heron42");
        password = login.findViewById(R.id.login_edit_text_password);
        password.setText("abcd");
        // Sends IME_ACTION_DONE straight to the field, with no button click, to cover the keyboard
        // route.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> "MyPassportFragment".equals(Navigator.getBackStackFragmentName(activity)));

        Navigator.navigateToLogInFragment(activity);
        idle();
        screen(activity, "LoginScreenFragment").findViewById(R.id.login_button_forgot_password).performClick();
        idle();
        // The recovery screen gets its mode as an argument: 1 after "forgot password" and 0 after
        // "forgot user name".
        assertEquals(1, activity.getFragmentManager().findFragmentByTag("UsernameRecoveryFragment").getArguments().getInt("forgotWhat"));
        // Pops back to the login screen so the second button can be pressed on a visible fragment.
        Navigator.popBackStackFragment(activity);
        idle();
        screen(activity, "LoginScreenFragment").findViewById(R.id.login_button_forgot_user_name).performClick();
        idle();
        assertEquals(0, activity.getFragmentManager().findFragmentByTag("UsernameRecoveryFragment").getArguments().getInt("forgotWhat"));
    }

    @Test
    public void aFieldTipNeedsContentAndAtLeastFiveCharactersOfText() {
        prefs.updateUserId(42);
        prefs.updateRefugeId(7);
        DaoSession session = MyApplication.getDaoMaster().newSession();
        // Refuge 7 gets two bird types, each a comma-separated name list. Refuge 8's row is there
        // to show that only the current refuge's types become tabs.
        session.getRefugeBirdsDao().insert(new RefugeBirds(7, "Waders", "Heron,egret,Bittern"));
        session.getRefugeBirdsDao().insert(new RefugeBirds(7, "Ducks", "Teal,Mallard"));
        session.getRefugeBirdsDao().insert(new RefugeBirds(8, "Owls", "Barn Owl"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_bottom_field_tip_button).performClick();
        idle();
        View form = screen(activity, "FieldTipEntryFragment");
        EditText text = form.findViewById(R.id.field_tip_entry_answer_EditText_View);
        View submit = form.findViewById(R.id.field_tip_entry_submit_textView);

        // An empty string and a lone newline both count as no content and get the content alert,
        // not the length error.
        for (String nothing : new String[]{"", "\n"}) {
            text.setText(nothing);
            // Resetting the shadow before each click makes alertMessage read the dialog from this
            // click, not an earlier one.
            ShadowAlertDialog.reset();
            submit.performClick();
            assertEquals(activity.getString(R.string.fieldtip_entry_text_alert), alertMessage());
        }
        // 1 and 4 characters are both under the five-character minimum.
        for (String tooShort : new String[]{"a", "abcd"}) {
            text.setText(tooShort);
            ShadowAlertDialog.reset();
            submit.performClick();
            assertEquals(activity.getString(R.string.field_tip_text_error), alertMessage());
        }
        idle();
        // None of the four rejected submits asked the server for a tip id.
        assertFalse(requests.stream().anyMatch(path -> path.startsWith("/api/fieldtips/get-unique-id")));

        // the refuge's birds: one tab per type, names sorted, the first tab shown at once
        form.findViewById(R.id.field_tip_entry_bird_image_view).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.field_tip_entry_parent_linear_layout).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.field_tip_entry_bottom_linearLayout).getVisibility());
        TwoWayView types = form.findViewById(R.id.field_tip_entry_devsmart_horizonta_listview);
        ListView names = form.findViewById(R.id.field_tip_entry_birds_listView);
        assertEquals(2, types.getAdapter().getCount());
        // Sorting ignores case: "egret" comes between "Bittern" and "Heron", which a plain
        // upper-case-first sort would not do.
        assertEquals("[Bittern, egret, Heron]", shown(names.getAdapter(), R.id.bird_name_textView).toString());
        // Clicking the second tab, "Ducks", refills the name list from that type's entries.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 0);
        assertEquals("[Mallard, Teal]", shown(names.getAdapter(), R.id.bird_name_textView).toString());
        // Row 1 of the sorted "[Mallard, Teal]" is Teal. Picking it brings the form back and shows
        // the spotted label.
        names.performItemClick(null, 1, 0);
        assertEquals(View.VISIBLE, form.findViewById(R.id.field_tip_entry_parent_linear_layout).getVisibility());
        assertEquals(activity.getString(R.string.spotted) + " : Teal",
                ((TextView) form.findViewById(R.id.field_tip_entry_bird_textView)).getText().toString());

        // a bird alone is enough, but short text still is not
        ShadowAlertDialog.reset();
        // The text is still "abcd" from the loop above. Choosing a bird does not lift the length
        // rule on text that is there.
        submit.performClick();
        assertEquals(activity.getString(R.string.field_tip_text_error), alertMessage());
        // Empty text with a bird chosen passes, and the submit asks for a tip id with the stored
        // user id 42.
        text.setText("");
        submit.performClick();
        await(() -> requests.contains("/api/fieldtips/get-unique-id?user_id=42"));

        // the first tip asks once how to share it
        requests.clear();
        // Reset to "true" so this submit counts as the first tip and shows the share question.
        prefs.updateIsClueSubmittedFirstTime("true");
        text.setText("Five or more");
        submit.performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The flag turns "false" as soon as the dialog shows, before any choice is made.
        assertEquals("false", prefs.getIsClueSubmittedFirstTime());
        // Choosing the DNA share option closes the dialog and turns sharing field tips off.
        share.findViewById(R.id.field_tip_share_dna_share_textView).performClick();
        assertFalse(share.isShowing());
        assertFalse(prefs.getShareFieldTipsPrivacy());
        await(() -> requests.contains("/api/fieldtips/get-unique-id?user_id=42"));
        submit.performClick();
        // Only one share dialog was ever shown, so the second submit went ahead without asking
        // again.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.findViewById(R.id.field_tip_share_dna_share_textView) != null).count());

        // a refuge without birds leaves the type tabs out
        prefs.updateRefugeId(9);
        form.findViewById(R.id.field_tip_entry_bird_image_view).performClick();
        // INVISIBLE rather than GONE: the tab strip keeps its space while empty.
        assertEquals(View.INVISIBLE, types.getVisibility());

        // the form closed before the tip's id comes back takes the reply quietly
        requests.clear();
        text.setText("Five or more");
        submit.performClick();
        form.findViewById(R.id.field_tip_entry_close_image_button).performClick();
        // Removal by the close button is applied at once, so the tag lookup sees the fragment
        // gone.
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag("FieldTipEntryFragment"));
        // The id reply may come after the fragment is gone. The test waits for the request and for
        // no dialog to be left showing.
        await(() -> requests.contains("/api/fieldtips/get-unique-id?user_id=42") && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsToggleUnitsPrivacyGpsAndClearWayPointsOnlyWhenConfirmed() {
        prefs.updateUserId(42);
        prefs.updateUserName("heron42");
        prefs.updateUserEmail("ann@example.org");
        prefs.updateRefugeId(7);
        DaoSession session = MyApplication.getDaoMaster().newSession();
        // Two way points are stored, so the cancel and confirm paths of the clear dialog can be
        // told apart by the row count.
        session.getWayPointsDao().insert(new WayPoints(null, 38.8, -76.1, "2024-03-01 09:00:00"));
        session.getWayPointsDao().insert(new WayPoints(null, 38.9, -76.2, "2024-03-01 10:00:00"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.navigateToSettingsFragment(activity);
        idle();
        View settings = screen(activity, "SettingsFragment");
        // The label is the stored user name with its first letter upper-cased, a space, then the
        // stored email.
        assertEquals("Heron42 ann@example.org", text(settings, R.id.settings_username_email_id_textView));

        TextView units = settings.findViewById(R.id.distanceTextView);
        // Miles is the default. Each click flips the label, and getUnitsOfMeasure is true while
        // kilometres are shown.
        assertEquals(activity.getString(R.string.settings_miles), units.getText().toString());
        units.performClick();
        assertEquals(activity.getString(R.string.settings_km), units.getText().toString());
        assertTrue(prefs.getUnitsOfMeasure());
        units.performClick();
        assertEquals(activity.getString(R.string.settings_miles), units.getText().toString());
        assertFalse(prefs.getUnitsOfMeasure());

        TextView privacy = settings.findViewById(R.id.share_photos_type_textView);
        assertEquals("DNA (" + activity.getString(R.string.settings_private) + ")", privacy.getText().toString());
        // Pairs of stored value and label, read two at a time. Starting from "DNA (private)", the
        // clicks store "0", "1", then "2", and each shows the label next to it.
        String[] cycle = {"0", activity.getString(R.string.setting_dna_fb), "1", "DNA VS (" + activity.getString(R.string.settings_public) + ")",
                "2", "DNA VS (" + activity.getString(R.string.settings_private) + ")"};
        for (int i = 0; i < cycle.length; i += 2) {
            privacy.performClick();
            assertEquals(cycle[i], prefs.getSharePhotosPrivacy());
            assertEquals(cycle[i + 1], privacy.getText().toString());
        }

        ToggleButton gps = settings.findViewById(R.id.gps_toggle_button);
        // Location and sharing field tips both start on, so one click turns each off.
        assertTrue(gps.isChecked());
        gps.performClick();
        assertFalse(prefs.getIsLocationEnabled());
        assertFalse(gps.isChecked());
        gps.performClick();
        assertTrue(prefs.getIsLocationEnabled());
        ToggleButton shareTips = settings.findViewById(R.id.share_fieldtips_toggle_button);
        assertTrue(shareTips.isChecked());
        shareTips.performClick();
        assertFalse(prefs.getShareFieldTipsPrivacy());

        settings.findViewById(R.id.settings_clear_way_points).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing way points first asks for confirmation. The negative button leaves both rows in
        // place.
        assertEquals(activity.getString(R.string.clear_way_points_title), String.valueOf(shadowOf(confirm).getTitle()));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, MyApplication.getDaoMaster().newSession().getWayPointsDao().count());
        settings.findViewById(R.id.settings_clear_way_points).performClick();
        // The positive button deletes every way point.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, MyApplication.getDaoMaster().newSession().getWayPointsDao().count());
        // Confirming also records a "deleteWayPoints" time stamp row for refuge 7.
        assertNotNull(new TimeStampOperations(activity).getTimeStampRow(7, "deleteWayPoints"));

        // a guest
        prefs.updateUserId(-1);
        Navigator.navigateToSettingsFragment(activity);
        idle();
        assertEquals(activity.getString(R.string.settings_guest),
                text(screen(activity, "SettingsFragment"), R.id.settings_username_email_id_textView));
    }

    /**
     * Finds a fragment by tag and asserts it is visible, using the tag as the failure message. A
     * missing tag fails with a NullPointerException instead. Returns the fragment's root view.
     */
    private static View screen(MainActivity activity, String tag) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, fragment.isVisible());
        return fragment.getView();
    }

    /** The texts a list adapter shows in the given view of each row. */
    private static List<String> shown(ListAdapter adapter, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh, with no recycled view and a null parent, and the text of
            // the given view is read from it.
            texts.add(((TextView) adapter.getView(i, null, null).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }
}
