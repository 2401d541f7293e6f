package com.sydelin.virtualsignage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Small helpers the tests share. */
public final class TestSupport {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private TestSupport() {
    }

    /** Runs what is due on the main looper, without moving the clock. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run, with the clock moving, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        await(null, done);
    }

    /** As {@link #await(BooleanSupplier)}, naming what it waits for when it times out. */
    public static void await(String what, BooleanSupplier done) {
        // The deadline uses the wall clock, because idleFor below moves the looper clock forward
        // and would end a looper-timed wait early.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(what == null ? "timed out" : "timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // The sleep lets background threads, such as network calls, make progress between
                // rounds on the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each round moves the looper clock 100 ms, so delayed posts come due. 10 s of waiting
            // runs at most about 500 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The latest alert's message, or null when none was made. */
    public static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a dialog with no message into the text "null". Only a missing
        // dialog gives null.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The latest alert's title, or null when none was made. */
    public static String alertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    /** Marks every network connected or disconnected. */
    public static void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            // Each type reported at the start is replaced with a new info of the same type, marked
            // available, with subtype 0.
            shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    /** The text of the TextView with that id under parent. */
    public static String text(View parent, int id) {
        // Throws if the id is not found under parent or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
