package com.sydelin.virtualsignage.ui.widgets;

import android.content.Context;

import com.sydelin.virtualsignage.db.dao.WayPoints;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * Marker of a check-in, tied to its WayPoints row; it also holds the user's position when its info
 * window was asked for, so the window can tell the distance to the check-in.
 */
public class CheckInMarker extends Marker {

    /**
     * The user's position, not the marker's, and 0 until set.
     */
    private double currentLatitude;
    private double currentLongitude;

    public CheckInMarker(MapView mapView, Context context) {
        super(mapView, context);
        // Bottom-center anchor puts the icon's bottom tip on the geo point.
        setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
    }

    /**
     * The id of the WayPoints row given with setRelatedObject.
     */
    public long getCheckInMarkerId() {
        // Throws if no related object was set or it is not a WayPoints.
        return ((WayPoints) getRelatedObject()).getId();
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }
}
