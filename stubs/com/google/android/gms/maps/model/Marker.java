// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker (not served by any
// registry): a marker the GoogleMap stand-in keeps, with the id it was given and its options.
package com.google.android.gms.maps.model;

public class Marker {

    private final String mId;
    private final MarkerOptions mOptions;

    /** Made by GoogleMap.addMarker. */
    public Marker(String id, MarkerOptions options) {
        mId = id;
        mOptions = options;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mOptions.title;
    }

    public LatLng getPosition() {
        return mOptions.position;
    }

    public BitmapDescriptor getIcon() {
        return mOptions.icon;
    }
}
