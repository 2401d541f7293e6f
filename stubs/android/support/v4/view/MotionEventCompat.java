// Stand-in for the support library's android.support.v4.view.MotionEventCompat, for the calls in
// twowayview's classes.jar: each method hands on to the same MotionEvent method of the platform.
package android.support.v4.view;

import android.view.MotionEvent;

public class MotionEventCompat {

    public static int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
