/*
 * Drives a push message from the listener service to the screen it names, under Robolectric.
 * deliver starts MyGcmListenerService with a receive intent, checks the notification posted under
 * id 1 and returns the intent that notification would open. open feeds that intent to
 * SplashActivity, follows the activity it starts into MainActivity and drains the main looper, so
 * the fragment transaction has run before the tests read the fragment's tag. The two tests differ
 * only in the extras sent and the screen and views they expect.
 */
package com.sydelin.virtualsignage.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.ui.activities.SplashActivity;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message delivered to MyGcmListenerService shows a notification that opens SplashActivity
 * with the extras naming the screen, and SplashActivity hands them to MainActivity, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    @Before
    public void setUp() {
        // Points the app at the shared BackendServer before any activity is built, so requests
        // made while the activities start go there.
        System.setProperty(MyApplication.HOST_PROPERTY, BackendServer.shared().baseUrl());
    }

    private Intent deliver(Intent message) {
        // This is the GCM receive action the service handles; "from" supplies the sender field the
        // message carries.
        message.setAction("com.google.android.c2dm.intent.RECEIVE");
        message.putExtra("from", "000000000000");
        // The service is created and sent one start command, with flags 0 and start id 1, carrying
        // the message.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 1, the id these tests expect the service to post
        // it with.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(message.getStringExtra("message"), notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the PendingIntent to the Intent that tapping the notification
        // would start.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // "isFrom" set to "notification" is the extra that tells SplashActivity where the launch
        // came from.
        assertEquals("notification", opened.getStringExtra("isFrom"));
        return opened;
    }

    /** Opens the notification's intent as the system would once the help screens were seen. */
    private MainActivity open(Intent opened) {
        // With help marked as shown, SplashActivity starts MainActivity next, which the assertion
        // below depends on.
        new PreferencesManager(RuntimeEnvironment.getApplication()).updateIsHelpShown(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, opened).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Draining the main looper runs the pending fragment transaction started from the extras.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void likeMessageOpensTheUsersPhotosWithTheLikesCount() {
        // The server's "likes_count" extra arrives on the opened intent as "count", as the
        // assertions below show.
        Intent opened = deliver(new Intent().putExtra("message", "New like").putExtra("id", "42")
                .putExtra("type", "photos").putExtra("likes_count", "3"));
        assertEquals("42", opened.getStringExtra("id"));
        assertEquals("photos", opened.getStringExtra("type"));
        assertEquals("3", opened.getStringExtra("count"));

        // a signed-in user sees their photos and the new likes count in the side navigation
        new PreferencesManager(RuntimeEnvironment.getApplication()).updateUserId(5);
        MainActivity activity = open(opened);
        // The fragment is identified by the tag it was added with in the main container.
        assertEquals("MyPhotosFragment", activity.getFragmentManager().findFragmentById(R.id.main_activity_fragment).getTag());
        assertEquals("3", ((TextView) activity.findViewById(R.id.menu_user_likes)).getText().toString());
    }

    @Test
    public void alertLogMessageOpensTheAlertLogs() {
        // This message has no "type"; "refugeid" reaches the opened intent as "id", with the type
        // set to "alertLog".
        Intent opened = deliver(new Intent().putExtra("message", "Trail closed").putExtra("refugeid", "7"));
        assertEquals("7", opened.getStringExtra("id"));
        assertEquals("alertLog", opened.getStringExtra("type"));

        MainActivity activity = open(opened);
        assertEquals("AlertLogsFragment", activity.getFragmentManager().findFragmentById(R.id.main_activity_fragment).getTag());
    }
}
