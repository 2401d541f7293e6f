/*
 * Each test builds MainActivity under Robolectric with HOST_PROPERTY pointed at a fresh
 * MockWebServer, whose queued replies are handed out in request order. The last test switches to
 * the shared BackendServer for real sign-up and recovery answers. Mappers reply on other threads,
 * so results are polled with TestSupport.await and read from PreferencesManager, the MyBirds
 * table, the side menu's likes view and the latest alert dialog. tearDown clears the property and
 * shuts the server down so the next test starts clean.
 */
package com.sydelin.virtualsignage.mappers;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.alertTitle;
import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.idle;
import static com.sydelin.virtualsignage.TestSupport.setConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.MyBirds;
import com.sydelin.virtualsignage.db.dao.MyBirdsDao;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Login and social login (message codes, what is kept in preferences, the likes and birds
 * refresh), sign-up and account recovery answers, and logout's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMappersTest {

    /**
     * A successful login reply; %s takes the token, and the empty first name tests that a stored
     * name is kept.
     */
    private static final String LOGGED_IN = """
            {"success": "true", "message": "Signed in.", "message_code": "200", "id": "42",
             "data": {"firstname": "", "lastname": "Lee", "username": "ann", "email": "ann@example.org", "token": "%s"}}
            """;

    /**
     * A new server for each test instance, started in setUp and stopped in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;
    private PreferencesManager prefs;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The "/api/" base means every recorded path below begins with "/api/".
        System.setProperty(MyApplication.HOST_PROPERTY, server.url("/api/").toString());
        // The version check would otherwise take the first queued reply.
        MainActivity.setIsForceUpdateCalled(true);
        // The activity is built only after the host and the force-update flag are set, because it
        // may make requests while starting.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = new PreferencesManager(activity);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(MyApplication.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void loginKeepsTheUserThenRefreshesLikesAndBirds() throws Exception {
        // A first name stored before login, so the empty one in the reply can be shown not to
        // overwrite it.
        prefs.updateUserFirstName("Annie");
        MyBirdsDao birds = MyApplication.getDaoMaster().newSession().getMyBirdsDao();
        // A row present before login; both rows checked after the refresh come from the reply, so
        // this row is gone.
        birds.insert(new MyBirds("1", "Owl", 8, 77, "1", "Owl"));
        // The login reply is taken first and the likes-and-birds reply second, matching the order
        // of the requests.
        server.enqueue(new MockResponse().setBody(LOGGED_IN.formatted("tok-1")));
        server.enqueue(new MockResponse().setBody("""
                {"success": "true", "total": 5, "userid": "42",
                 "user_birds": {"totalBirdCount": "3", "totalBirdName": "Egret,Heron,Teal",
                                "refuge": [{"refuges_id": "7", "total": "2", "birds": "Egret,Heron"},
                                           {"refuges_id": "8", "total": "1", "birds": "Teal"}]}}
                """));
        AtomicInteger done = new AtomicInteger();
        new LoginMapper(activity).login(done::incrementAndGet, "ann", "pw");
        // Waiting on the likes count of 5, the last value the chain stores, covers the login and
        // the refresh.
        await(() -> prefs.getUserLikesCount() == 5);

        assertEquals(1, done.get());
        assertEquals(42, prefs.getUserId());
        assertEquals("an empty first name keeps the stored one", "Annie", prefs.getUserFirstName());
        assertEquals("Lee", prefs.getUserLastName());
        assertEquals("ann", prefs.getUserName());
        assertEquals("ann@example.org", prefs.getUserEmail());
        assertEquals("tok-1", prefs.getCurrentUserToken());
        // The login request is recorded first, then the likes request carrying the token just
        // stored.
        assertEquals("/api/login/login", server.takeRequest().getPath());
        RecordedRequest likes = server.takeRequest();
        assertEquals("/api/home/get-total-likes", likes.getRequestUrl().encodedPath());
        assertEquals("tok-1", likes.getRequestUrl().queryParameter("token"));
        // Sorting by refuge id fixes the order, so index 0 is refuge 7.
        List<MyBirds> saved = birds.queryBuilder().orderAsc(MyBirdsDao.Properties.RefugeId).list();
        assertEquals(2, saved.size());
        assertEquals(Integer.valueOf(42), saved.get(0).getUserId());
        assertEquals(Integer.valueOf(7), saved.get(0).getRefugeId());
        assertEquals("Egret,Heron", saved.get(0).getRefugeBirdsName());
        assertEquals("Egret,Heron,Teal", saved.get(1).getTotalBirdsName());
        assertEquals("5", ((TextView) activity.findViewById(R.id.menu_user_likes)).getText().toString());

        // Social login: no token means no likes call; a refusal shows the server's message.
        server.enqueue(new MockResponse().setBody(LOGGED_IN.formatted("")));
        server.enqueue(new MockResponse().setBody("{\"success\": \"false\", \"message\": \"Email is required.\"}"));
        new LoginMapper(activity).socialLogin(done::incrementAndGet, "ann", "ann@example.org");
        // A successful social login still runs the callback once, bringing the count to 2.
        await(() -> done.get() == 2);
        new LoginMapper(activity).socialLogin(done::incrementAndGet, "ann", "");
        await(() -> "Email is required.".equals(alertMessage()));
        // The refusal shows its message without running the callback.
        assertEquals(2, done.get());
        assertEquals("/api/login/fb-login", server.takeRequest().getPath());
        assertEquals("/api/login/fb-login", server.takeRequest().getPath());
        // The empty token from the social login did not replace the stored one.
        assertEquals("tok-1", prefs.getCurrentUserToken());
    }

    @Test
    public void loginRefusalsAndLogoutErrors() throws Exception {
        // Any call of this callback fails the test, since every login here is refused.
        Runnable never = () -> fail("not a successful login");
        // Code 401 gives an alert offering to resend activation.
        server.enqueue(new MockResponse().setBody(
                "{\"success\": \"false\", \"message_code\": \"401\", \"message\": \"Please activate your account.\"}"));
        new LoginMapper(activity).login(never::run, "bob", "pw");
        await(() -> "Please activate your account.".equals(alertMessage()));
        AlertDialog resend = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.cancel), resend.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(activity.getString(R.string.login_resend), resend.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The resend reply has an empty message, so the app shows its own confirmation string
        // instead.
        server.enqueue(new MockResponse().setBody("{\"success\": \"true\", \"message\": \"\"}"));
        resend.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> activity.getString(R.string.login_email_conform).equals(alertMessage()));
        // Discards the recorded login request so the next take is the resend.
        server.takeRequest();
        RecordedRequest resendRequest = server.takeRequest();
        assertEquals("/api/users/resend-activation", resendRequest.getPath());
        // The resend posts the username as a form body.
        assertEquals("username=bob", resendRequest.getBody().readUtf8());

        // Code 403 shows the server's message.
        server.enqueue(new MockResponse().setBody(
                "{\"success\": \"false\", \"message_code\": \"403\", \"message\": \"This account is locked.\"}"));
        new LoginMapper(activity).login(never::run, "bob", "pw");
        await(() -> "This account is locked.".equals(alertMessage()));

        // Logout lets the app sign out locally even when the server fails, but needs a network.
        AtomicInteger loggedOut = new AtomicInteger();
        // A 500 from the server still reaches the logout callback, bringing the count to 1.
        server.enqueue(new MockResponse().setResponseCode(500));
        new LogoutMapper(activity).logout("bob", loggedOut::incrementAndGet);
        await(() -> loggedOut.get() == 1);
        // With no network the mapper shows the no-network alert at once and sends nothing, so the
        // count stays at 1.
        setConnected(false);
        new LogoutMapper(activity).logout("bob", loggedOut::incrementAndGet);
        assertEquals(activity.getString(R.string.no_network), alertMessage());
        assertEquals(1, loggedOut.get());
    }

    @Test
    public void signUpAndRecoveryShowTheServersAnswer() {
        // From here on requests go to the shared BackendServer, and the MockWebServer queue is
        // unused.
        System.setProperty(MyApplication.HOST_PROPERTY, BackendServer.shared().baseUrl());
        // A nanoTime suffix keeps the username and email unique on the shared backend across runs.
        String user = "cal" + System.nanoTime();
        String email = user + "@example.org";
        new CreateUserMapper(activity).registerNewUser("Cal", "Reyes", email, "21601", user, "pw-1");
        await(() -> activity.getString(R.string.success).equals(alertTitle()));
        // Same username with a different email, so the backend refuses the name.
        new CreateUserMapper(activity).registerNewUser("Cal", "Reyes", "other" + email, "21601", user, "pw-1");
        await(() -> "This username is already taken.".equals(alertMessage()));

        // Confirming a recovery answer leaves the recovery screen.
        Navigator.navigateToUserRecoveryFragment(activity, 1);
        idle();
        // The back stack depth is read before the recovery so the pop can be counted.
        int screens = activity.getFragmentManager().getBackStackEntryCount();
        new UserRecoveryMapper(activity).recoverUserDetails(email, 1);
        await(() -> ("A link to reset your password has been sent to " + email + ".").equals(alertMessage()));
        assertEquals(activity.getString(R.string.success), alertTitle());
        // Pressing the dialog's positive button pops exactly one back stack entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(screens - 1, activity.getFragmentManager().getBackStackEntryCount());

        // Going by the answers checked here, type 1 sends a password reset link and type 2 sends
        // the username.
        new UserRecoveryMapper(activity).recoverUserDetails(email, 2);
        await(() -> ("Your username has been sent to " + email + ".").equals(alertMessage()));
        // An unknown email gets the backend's refusal message.
        new UserRecoveryMapper(activity).recoverUserDetails("nobody@example.org", 1);
        await(() -> "No account has this email address.".equals(alertMessage()));
    }
}
