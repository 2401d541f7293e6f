/*
 * An osmdroid map marker that carries one extra int, an array position, which callers set and
 * read; it is 0 until set.
 */
package com.sydelin.virtualsignage.ui.widgets;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class OSMDroidMarker extends Marker {
    
    private int arrayPosition;
    
    public OSMDroidMarker(MapView mapView) {
        super(mapView);
    }
    
    public int getArrayPosition() {
        return arrayPosition;
    }
    
    public void setArrayPosition(int arrayPosition) {
        this.arrayPosition = arrayPosition;
    }
}
