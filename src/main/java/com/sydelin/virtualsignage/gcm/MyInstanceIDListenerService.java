/*
 * When the instance ID token is refreshed, starts RegistrationIntentService to fetch and store a
 * new one, but only if Google Play services are reported available.
 */
package com.sydelin.virtualsignage.gcm;

import android.content.Intent;

import com.sydelin.virtualsignage.app.MyApplication;
import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {

        if (MyApplication.checkPlayServices(getApplicationContext())) {

            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }
}
