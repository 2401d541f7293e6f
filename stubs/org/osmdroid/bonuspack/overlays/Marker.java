// Stand-in for osmdroid-bonuspack's org.osmdroid.bonuspack.overlays.Marker (no registry serves
// osmbonuspack). The marker moved into osmdroid itself; this hands everything on to osmdroid 5.6.5's
// org.osmdroid.views.overlay.Marker.
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.views.MapView;

public class Marker extends org.osmdroid.views.overlay.Marker {

    public Marker(MapView mapView) {
        super(mapView);
    }
}
