// Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions (not served by
// any registry): what a marker is added with.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    BitmapDescriptor icon;
    LatLng position;
    String title;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Ignored; the real options keep it.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
