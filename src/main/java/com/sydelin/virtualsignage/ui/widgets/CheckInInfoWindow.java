/*
 * Fills an osmdroid info window for a check-in marker with two lines of text. The first is the
 * distance from the marker's current position to its waypoint, followed by a 'from current
 * location' string. The second is a time string built from the waypoint's date. The map calls
 * onOpen with the marker being shown, and that marker's related object must be a WayPoints, or the
 * casts throw ClassCastException. Units of measure are asked of the preferences manager on each
 * open.
 */
package com.sydelin.virtualsignage.ui.widgets;

import android.content.Context;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.db.dao.WayPoints;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.Date;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class CheckInInfoWindow extends InfoWindow {
    
    private PreferencesManager mPreferenceManager;
    private Context mContext;
    
    public CheckInInfoWindow(MapView mapView) {
        super(R.layout.info_window_check_in, mapView);
        mPreferenceManager = new PreferencesManager(mapView.getContext());
        mContext = mapView.getContext();
    }
    
    @Override
    public void onOpen(Object item) {
        CheckInMarker checkInMarker = (CheckInMarker) item;
        
        WayPoints wayPoints = (WayPoints) checkInMarker.getRelatedObject();
        
        TextView distanceTextView = (TextView) mView.findViewById(R.id.check_in_info_window_distance_text_view);
        TextView dateTextView = (TextView) mView.findViewById(R.id.check_in_info_window_date_text_view);
        
        String distanceString = GenericMethods.getDistanceString(
                checkInMarker.getCurrentLatitude(), checkInMarker.getCurrentLongitude(),
                wayPoints.getLatitude(), wayPoints.getLongitude(), mPreferenceManager.getUnitsOfMeasure(), mContext);
        
        distanceTextView.setText(distanceString + " " + mContext.getResources().getString(R.string.from_current_location));
        
        // The waypoint's date string is passed together with the server pattern yyyy-MM-dd
        // HH:mm:ss before being turned into display text.
        Date updatedDate = GenericMethods.getDate(wayPoints.getDate(), Constants.SERVER_DATE_FORMAT);
        dateTextView.setText(GenericMethods.getTimeString(updatedDate, mContext));
    }
    
    @Override
    public void onClose() {
    }
}
