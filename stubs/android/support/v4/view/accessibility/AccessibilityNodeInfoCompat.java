// Stand-in for the support library's
// android.support.v4.view.accessibility.AccessibilityNodeInfoCompat, for the calls in twowayview's
// classes.jar: wraps a platform AccessibilityNodeInfo and hands each call on to it.
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {

    /** The wrapped platform node; also read by AccessibilityDelegateCompat. */
    public final AccessibilityNodeInfo mInfo;

    public AccessibilityNodeInfoCompat(Object info) {
        mInfo = (AccessibilityNodeInfo) info;
    }

    public void addAction(int action) {
        mInfo.addAction(action);
    }

    public void setClickable(boolean clickable) {
        mInfo.setClickable(clickable);
    }

    public void setLongClickable(boolean longClickable) {
        mInfo.setLongClickable(longClickable);
    }

    public void setSelected(boolean selected) {
        mInfo.setSelected(selected);
    }
}
