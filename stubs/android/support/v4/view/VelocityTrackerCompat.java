// Stand-in for the support library's android.support.v4.view.VelocityTrackerCompat, for the calls
// in twowayview's classes.jar: each method hands on to the same VelocityTracker method of the
// platform.
package android.support.v4.view;

import android.view.VelocityTracker;

public class VelocityTrackerCompat {

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
