/*
 * Receives Google Cloud Messaging pushes and turns each one into a system notification that opens
 * SplashActivity when tapped. onMessageReceived picks the path from the payload: a "refugeid" key
 * leads to an alert-log notification, and any other payload leads to a general one carrying id,
 * type and likes count. Both builders post under notification id 1 with pending-intent request
 * code 0 and FLAG_UPDATE_CURRENT, so a new push replaces the one on screen and overwrites the
 * extras with the latest values. When MainActivity reports itself visible, a one-shot Timer
 * removes the notification after five seconds.
 */
package com.sydelin.virtualsignage.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.ui.activities.SplashActivity;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Timer;
import java.util.TimerTask;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {

        super.onMessageReceived(from, data);

        // Bundle.getString returns null for absent keys, so a missing "message" reaches the
        // builder as null text on either path.
        if (data.containsKey("refugeid")) {

            String message = data.getString("message");
            String refugeId = data.getString("refugeid");
            generateAlertLogNotification(this, message, refugeId);

        } else {

            String message = data.getString("message");
            String id      = data.getString("id");
            String type    = data.getString("type");
            String likes_count = data.getString("likes_count");
            // A payload without likes_count is passed on as "1", so the "count" extra is always
            // set on the general path.
            if(likes_count == null){
                likes_count = "1";
            }

            generateNotification(this, message, id, type, likes_count);
        }
    }

    /**
     * this method generates the alert log notification for a refuge
     * @param context
     * @param msg
     * @param id
     */
    private void generateAlertLogNotification(Context context, String msg, String id) {

        // The refuge id travels as the "id" extra with type fixed to "alertLog"; "isFrom" marks
        // the launch as coming from a notification for SplashActivity to read.
        int icon  = R.drawable.appicon;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = context.getString(R.string.app_name);

        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.putExtra("id", id);
        notificationIntent.putExtra("type", "alertLog");
        notificationIntent.putExtra("isFrom", "notification");
        // CLEAR_TOP together with SINGLE_TOP reuses a SplashActivity already at the top of the
        // task instead of stacking a new copy; that instance then gets the intent through
        // onNewIntent.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.setContentIntent(intent).setSmallIcon(icon).setTicker(msg).setAutoCancel(true).setContentTitle(title).setContentText(msg).build();
        // Tapping dismisses the notification, and the defaults add the device's standard sound and
        // vibration.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // With the fixed id 1, this call replaces any notification this service posted before, of
        // either kind.
        notificationManager.notify(1, notification);

        // While MainActivity is on screen the notification only flashes: after 5000 ms the task
        // cancels id 1, which removes whatever carries that id at that moment, including a later
        // push.
        if (MainActivity.isMainActivityVisible()) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
                    // Cancelling the timer inside its own task ends the timer's background thread
                    // after the single run.
                    timer.cancel();
                }
            };
            timer.schedule(task, 5000L);
        }
    }

    /**
     * generating notification
     * @param context
     * @param msg
     * @param id
     */
    private void generateNotification(Context context, String msg, String id, String type,String likes_count) {

        int icon = R.drawable.appicon;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = context.getString(R.string.app_name);

        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.putExtra("id", id);
        // A null type is left out, so the launched activity sees no "type" extra at all rather
        // than a null one.
        if(type != null){
            notificationIntent.putExtra("type", type);
        }
        notificationIntent.putExtra("count", likes_count);

        notificationIntent.putExtra("isFrom", "notification");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 is shared with the alert-log path, so FLAG_UPDATE_CURRENT rewrites the
        // extras of the same pending intent on each push.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.setContentIntent(intent).setSmallIcon(icon).setTicker(msg).setAutoCancel(true).setContentTitle(title).setContentText(msg).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(1, notification);

        if (MainActivity.isMainActivityVisible()) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
                    timer.cancel();
                }
            };
            // A new Timer thread is created for each message shown while MainActivity is visible;
            // its task cancels it once run.
            timer.schedule(task, 5000L);
        }
    }
}
