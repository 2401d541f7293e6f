// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment (not served by
// any registry). No map is drawn: the fragment shows an empty View and getMap() hands out at once a
// GoogleMap stand-in that only keeps what it is given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    /**
     * Never null, unlike the real one before onCreateView.
     */
    public GoogleMap getMap() {
        return mMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
