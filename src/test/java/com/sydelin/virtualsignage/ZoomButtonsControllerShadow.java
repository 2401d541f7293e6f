package com.sydelin.virtualsignage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Robolectric's ZoomButtonsController shadow skips the real constructor, so the controller has no
 * views, and osmdroid's MapView (setTileSource, setZoom, touches) then calls into them. With no
 * buttons on screen these calls do nothing here. Registered in robolectric.properties.
 */
@Implements(ZoomButtonsController.class)
public class ZoomButtonsControllerShadow extends ShadowZoomButtonsController {

    /**
     * Every override here has an empty body, so no call reaches the views the shadowed constructor
     * never made.
     */
    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }

    @Implementation
    protected void setVisible(boolean visible) {
    }

    /**
     * Always reports the buttons as hidden, which matches setVisible doing nothing.
     */
    @Implementation
    protected boolean isVisible() {
        return false;
    }

    @Implementation
    protected boolean onTouch(View view, MotionEvent event) {
        // Always reports the touch as not handled.
        return false;
    }
}
