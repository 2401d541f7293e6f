package com.sydelin.virtualsignage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own shadow skips ZoomButtonsController's constructor, so the controller has no zoom
 * controls and the calls osmdroid's MapView makes on it (setTileSource, setZoom, touches) throw.
 * With no zoom buttons drawn these calls have nothing to do. Registered in robolectric.properties.
 */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtonsController extends org.robolectric.shadows.ShadowZoomButtonsController {

    private boolean mVisible;

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }

    @Implementation
    protected void setVisible(boolean visible) {
        mVisible = visible;
    }

    @Implementation
    protected boolean isVisible() {
        return mVisible;
    }

    @Implementation
    protected boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
