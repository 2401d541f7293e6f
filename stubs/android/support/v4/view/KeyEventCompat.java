// Stand-in for the support library's android.support.v4.view.KeyEventCompat, for the calls in
// twowayview's classes.jar: each method hands on to the same KeyEvent method of the platform.
package android.support.v4.view;

import android.view.KeyEvent;

public class KeyEventCompat {

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }
}
