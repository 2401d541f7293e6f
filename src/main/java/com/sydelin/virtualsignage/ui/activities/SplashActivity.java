package com.sydelin.virtualsignage.ui.activities;

import android.app.Activity;

/**
 * (In progress.)
 */
public class SplashActivity extends Activity {
}
