/*
 * Fetches a GCM registration token for the sender id held in resources, saves it in preferences,
 * then sends a local "registrationComplete" broadcast.
 */
package com.sydelin.virtualsignage.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.utils.CustomLog;
import com.sydelin.virtualsignage.utils.PreferencesManager;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    /**
     * TAG also names the IntentService worker thread through the superclass constructor.
     */
    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // onHandleIntent runs on the IntentService worker thread, so the blocking getToken call
        // does not hold up the main thread.
        InstanceID instanceID = InstanceID.getInstance(this);
        String senderId = getResources().getString(R.string.google_sender_id);

        try {

            String token = instanceID.getToken(senderId, "GCM");
            CustomLog.d("DebugGCMRegistration", "GCM Registration Token received");

            //updating registration id in preferences
            PreferencesManager preferencesManager = new PreferencesManager(this);
            preferencesManager.updateRegistrationId(token);

            Intent registrationComplete = new Intent("registrationComplete");
            // The "registrationComplete" broadcast goes out after the token is saved, so
            // listeners read the new value.
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

        } catch (IOException e) {
            // On IOException the stack trace is printed and nothing is saved or broadcast, so no
            // listener hears of the attempt.
            e.printStackTrace();
        }

    }

    private void sendRegistrationToServer(String token) {

    }
}
