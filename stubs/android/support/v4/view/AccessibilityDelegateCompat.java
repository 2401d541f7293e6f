// Stand-in for the support library's android.support.v4.view.AccessibilityDelegateCompat, for
// the calls in twowayview's classes.jar (which subclasses it). ViewCompat.setAccessibilityDelegate
// installs mBridge, a platform View.AccessibilityDelegate that calls the two methods below; their
// default versions hand on to the platform's default delegate.
package android.support.v4.view;

import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityDelegateCompat {

    private static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();

    /**
     * Only these two callbacks reach this class; the library's bridge passes on every delegate
     * callback.
     */
    final View.AccessibilityDelegate mBridge = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            AccessibilityDelegateCompat.this.onInitializeAccessibilityNodeInfo(host,
                    new AccessibilityNodeInfoCompat(info));
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            return AccessibilityDelegateCompat.this.performAccessibilityAction(host, action, args);
        }
    };

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        DEFAULT_DELEGATE.onInitializeAccessibilityNodeInfo(host, info.mInfo);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return DEFAULT_DELEGATE.performAccessibilityAction(host, action, args);
    }
}
