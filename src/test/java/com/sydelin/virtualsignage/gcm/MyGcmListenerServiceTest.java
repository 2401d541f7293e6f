package com.sydelin.virtualsignage.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sydelin.virtualsignage.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message delivered to MyGcmListenerService shows a notification that opens SplashActivity
 * with the extras naming the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    private Intent deliver(Intent message) {
        message.setAction("com.google.android.c2dm.intent.RECEIVE");
        message.putExtra("from", "000000000000");
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(message.getStringExtra("message"), notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("notification", opened.getStringExtra("isFrom"));
        return opened;
    }

    @Test
    public void likeMessageOpensSplashWithTypeIdAndCount() {
        Intent opened = deliver(new Intent().putExtra("message", "New like").putExtra("id", "42")
                .putExtra("type", "photos").putExtra("likes_count", "3"));
        assertEquals("42", opened.getStringExtra("id"));
        assertEquals("photos", opened.getStringExtra("type"));
        assertEquals("3", opened.getStringExtra("count"));
    }

    @Test
    public void alertLogMessageOpensSplashWithAlertLogType() {
        Intent opened = deliver(new Intent().putExtra("message", "Trail closed").putExtra("refugeid", "7"));
        assertEquals("7", opened.getStringExtra("id"));
        assertEquals("alertLog", opened.getStringExtra("type"));
    }
}
