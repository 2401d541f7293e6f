/*
 * Runs the first launch end to end under Robolectric. The launcher intent opens the splash screen,
 * which starts the help screens; skipping them starts the main screen and sets the first field
 * tip's share flag, and the main screen then shows the sign-in fragment. Each activity is built
 * from the intent the one before it started.
 */
package com.sydelin.virtualsignage.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsHelpOnFirstRunThenMain() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // getNextStartedActivity returns the intent the splash screen started during setup, and
        // that intent is reused to build the help screens.
        Intent help = shadowOf(splash).getNextStartedActivity();
        assertEquals(HelpScreensActivity.class.getName(), help.getComponent().getClassName());

        HelpScreensActivity helpScreens = Robolectric.buildActivity(HelpScreensActivity.class, help).setup().get();
        helpScreens.findViewById(R.id.help_screen_skip_imageButton).performClick();
        Intent main = shadowOf(helpScreens).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The first field tip will ask how to share it
        assertEquals("true", new PreferencesManager(helpScreens).getIsClueSubmittedFirstTime());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs the tasks posted to the main looper, so the fragment transaction is done before the
        // tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(mainActivity.getFragmentManager().findFragmentByTag("SignInScreenFagment"));
    }
}
