// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate (not served by any
// registry): the camera position a GoogleMap stand-in moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
