// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory (not
// served by any registry).
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
