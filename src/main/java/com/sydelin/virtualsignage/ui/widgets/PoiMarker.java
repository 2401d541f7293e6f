/*
 * An osmdroid map marker that carries a POI id, 0 until set, and anchors its icon bottom-centre on
 * the map point.
 */
package com.sydelin.virtualsignage.ui.widgets;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class PoiMarker extends Marker {
    
    private long poiId;
    
    public PoiMarker(MapView mapView) {
        super(mapView);
        setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
    }
    
    public long getPoiId() {
        return poiId;
    }
    
    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }
}
