// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor (not served
// by any registry): names the drawable resource a marker icon is made from.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
