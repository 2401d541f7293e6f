// Stand-in for Google Play services' com.google.android.gms.maps.model.CameraPosition (not served by
// any registry): target and zoom, the parts the app reads and sets.
package com.google.android.gms.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {

        private LatLng mTarget;
        private float mZoom;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public CameraPosition build() {
            // No target gives null here; the real one throws.
            return new CameraPosition(mTarget, mZoom);
        }
    }
}
