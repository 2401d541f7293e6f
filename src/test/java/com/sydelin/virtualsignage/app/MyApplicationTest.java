/*
 * Checks app-level behaviour of MyApplication under Robolectric: the instance made from the
 * manifest, network state read through ConnectivityManager, how handleError turns an exception
 * into an alert in the current activity, and redirecting backend calls with the host system
 * property. The last test answers a force-update request from a local MockWebServer and waits,
 * while the main looper runs, for the saved flag and the alert.
 */
package com.sydelin.virtualsignage.app;

import static com.sydelin.virtualsignage.TestSupport.idle;
import static com.sydelin.virtualsignage.TestSupport.setConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.mappers.ForceUpdateMapper;
import com.sydelin.virtualsignage.ui.activities.HelpScreensActivity;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Robolectric starts with a connected network, and setConnected(false) marks every network
     * disconnected, which isConnectedToInterNet has to notice.
     */
    @Test
    public void startsFromTheManifestAndTellsWhetherANetworkIsConnected() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(application, MyApplication.getInstance());
        assertTrue(application.isConnectedToInterNet());

        setConnected(false);
        assertFalse(application.isConnectedToInterNet());
    }

    /**
     * SocketTimeoutException is a subclass of IOException, so the time-out case must be checked
     * before the general network case. Any other exception falls through to server_error.
     */
    @Test
    public void handleErrorTellsTheCauseInTheActivityInFront() {
        Robolectric.buildActivity(HelpScreensActivity.class).setup();
        MyApplication application = MyApplication.getInstance();

        application.handleError(new SocketTimeoutException());
        assertEquals(application.getString(R.string.time_out), latestAlertMessage());
        application.handleError(new IOException());
        assertEquals(application.getString(R.string.no_network), latestAlertMessage());
        application.handleError(new IllegalStateException());
        assertEquals(application.getString(R.string.server_error), latestAlertMessage());
    }

    @Test
    public void theHostSettingPointsTheBackendCallsAtALoopbackServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"message\":\"Please update\"}"));
        // Port 0 lets the OS pick a free port, and server.url gives the matching base URL for the
        // host property.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(MyApplication.HOST_PROPERTY, server.url("/api/").toString());
        try {
            HelpScreensActivity activity = Robolectric.buildActivity(HelpScreensActivity.class).setup().get();
            new ForceUpdateMapper(activity).callForceUpdateService("2");

            assertEquals("/api/app-specific/get-app-version-status?device=android&version=2",
                    server.takeRequest().getPath());
            // The reply is handled off the test thread. The loop polls up to 100 times, 20 ms
            // apart, running the main looper each time, for about 2 s at most.
            for (int i = 0; i < 100 && !new PreferencesManager(activity).isAppNeedToUpdate(); i++) {
                Thread.sleep(20);
                idle();
            }
            assertTrue(new PreferencesManager(activity).isAppNeedToUpdate());
            assertEquals("Please update", latestAlertMessage());
        } finally {
            System.clearProperty(MyApplication.HOST_PROPERTY);
            server.shutdown();
        }
    }

    /**
     * Reads the message view of the most recent dialog and expects one to have been shown.
     */
    private static String latestAlertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
