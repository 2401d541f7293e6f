package com.sydelin.virtualsignage;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the README's start command runs it. It does a device's part for the app: launches it
 * from its launcher intent, starts the activities and services the app asks for, delivers the taps
 * given in the system property "taps" (view id names, in order), then prints the texts on the screen
 * in front and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceRun {

    private final Application mApplication = RuntimeEnvironment.getApplication();
    private Activity mFront;

    @Test
    public void run() throws Exception {
        // As a device with free storage on which the user let the app have its location and storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(mApplication).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launcher intent comes from the manifest. A package without a launcher activity makes
        // this null, and start() then fails.
        start(mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName()));
        // An unset or blank property splits to a single "" entry, which is skipped.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (!tap.isEmpty()) {
                View view = findView(tap);
                // Only a shown view in the front window can be tapped.
                if (view == null) {
                    throw new IllegalArgumentException("No view \"" + tap + "\" on the screen in front");
                }
                view.performClick();
                settle();
            }
        }
        View screen = frontWindow();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("=== Screen in front: " + mFront.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println(text);
        }
        // The front window must be laid out, because createBitmap throws for a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Writing fails unless the target directory exists.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Picture: target/screen.png");
    }

    private void start(Intent intent) throws Exception {
        // The intent needs an explicit component; its class is loaded by name.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        mFront = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
    }

    /**
     * Lets the app's work run (replies from the backend come in on the main looper), starts the
     * services it asked for, and moves to the activity it started.
     */
    private void settle() throws Exception {
        // Up to 30 rounds of 100 ms, about 3 seconds, ending early when an activity is started.
        for (int i = 0; i < 30; i++) {
            // Time passes on the device as it does here
            Thread.sleep(100);
            // The looper clock moves on by the same 100 ms that real time did, so delayed
            // callbacks come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service;
            // Every service started so far is created and given its intent once.
            while ((service = shadowOf(mApplication).getNextStartedService()) != null) {
                ComponentName component = service.getComponent();
                Class<? extends Service> serviceClass = Class.forName(component.getClassName()).asSubclass(Service.class);
                Robolectric.buildService(serviceClass, service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(mFront).getNextStartedActivity();
            // Intents without a component, such as implicit ones, are ignored. A new activity
            // becomes the front, and start() settles again for it.
            if (next != null && next.getComponent() != null) {
                start(next);
                return;
            }
        }
    }

    private View frontWindow() {
        // A dialog that is still showing counts as the screen in front, ahead of the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return mFront.getWindow().getDecorView();
    }

    private View findView(String idName) {
        // The app's ids are looked up first, then the platform's. A result of 0 means the name was
        // not found in either.
        int id = mApplication.getResources().getIdentifier(idName, "id", mApplication.getPackageName());
        if (id == 0) {
            id = mApplication.getResources().getIdentifier(idName, "id", "android");
        }
        View view = frontWindow().findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden views and everything inside them are left out.
        if (!view.isShown()) {
            return;
        }
        // Texts are collected depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
