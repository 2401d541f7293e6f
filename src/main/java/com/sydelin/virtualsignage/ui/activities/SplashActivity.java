package com.sydelin.virtualsignage.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.gcm.RegistrationIntentService;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.Locale;

/**
 * The launcher, also opened by notifications: prepares the app's folders, push registration and
 * locale, then shows the tutorial on the first run, else MainActivity with this intent's extras.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesManager preferencesManager = new PreferencesManager(this);

        FileManager.createAllDirectories(this);
        // Push registration is started only when Play Services is available.
        if (MyApplication.checkPlayServices(this)) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
        // LocaleChangeReceiver compares the device language with this one
        if (preferencesManager.getCurrentLocale().isEmpty()) {
            preferencesManager.updateCurrentLocale(Locale.getDefault().getLanguage());
        }

        if (preferencesManager.isHelpShown()) {
            // The launching intent is passed on so a notification's extras reach MainActivity.
            Navigator.navigateToMainActivity(this, getIntent());
        } else {
            Navigator.navigateToHelpScreensActivity(this);
        }
        // Finishing after the navigation call keeps the splash off the back stack, so Back from
        // the next screen does not land here again.
        finish();
    }
}
