/*
 * Shows a refuge's area on an osmdroid map with online imagery tiles, its approved points of
 * interest and the user's stored way points, and lets the user show their location or drop a way
 * point from a top-bar menu. The refuge is looked up from the refuge id in preferences during
 * onCreateView, and it drives the first centring and zoom and the near-or-far choice when locating
 * the user. Menu taps and way-point marker taps don't read a location themselves; they call
 * MainActivity.requestForLocation with a tag, and the tags match the public methods here that take
 * a Location: showCurrentLocation, createCheckIn and showCheckInInfoWindow. Two Timers hide the
 * location marker and close info windows after set delays, hop back to the UI thread to do it, and
 * are cancelled in onDestroyView. A "deleteWayPoints" time stamp per refuge records when the
 * current batch of way points began and decides whether the user is asked to clear them when the
 * view is next created.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoMaster;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.dao.PointOfInterests;
import com.sydelin.virtualsignage.db.dao.TimeStamps;
import com.sydelin.virtualsignage.db.dao.WayPoints;
import com.sydelin.virtualsignage.db.dao.WayPointsDao;
import com.sydelin.virtualsignage.db.operations.OtherRefugeOperations;
import com.sydelin.virtualsignage.db.operations.POIOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.db.operations.WayPointOperations;
import com.sydelin.virtualsignage.interfaces.PositiveClick;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.ui.widgets.CheckInInfoWindow;
import com.sydelin.virtualsignage.ui.widgets.CheckInMarker;
import com.sydelin.virtualsignage.ui.widgets.PoiMarker;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Acts as the click listener for the top-bar icon and the three menu entries, and as the receiver
 * for the map events overlay, so taps on bare map reach singleTapConfirmedHelper and
 * longPressHelper.
 */
public class MapFragment extends BaseFragment implements View.OnClickListener, MapEventsReceiver {

    private LinearLayout mCheckInDialogLinearLayout;

    private MapView mOsmDroidMapView;
    private FrameLayout mMapFrameLayout;

    private DaoMaster mDaoMaster;
    private ImageButton mMapFragmentTopLocation;
    private TextView mMapFragmentTopLocationText;
    private ImageView mMapFragmentTopLocationDropDown;
    /**
     * The single current-location marker, replaced on each showCurrentLocation call and removed by
     * mTimer's task.
     */
    private Marker mLocationMarker;
    /**
     * Pending removal of mLocationMarker; cancelled and replaced on each new fix so only the
     * latest delay counts.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private CompassOverlay mCompassOverlay;
    /**
     * Way-point marker tapped last; set by mCheckInClickListener, and showCheckInInfoWindow does
     * nothing while it is null.
     */
    private CheckInMarker mSelectedCheckInMarker;
    /**
     * Closes info windows after INFO_WINDOW_DISPLAY_TIME; restarted on each showCheckInInfoWindow
     * call.
     */
    private Timer mInfoWindowTimer;
    private TimerTask mInfoWindowTimerTask;
    private OtherRefugeOperations otherRefugeOperations;
    private TimeStampOperations timeStampOperations;
    private WayPointOperations wayPointOperations;
    /**
     * Current refuge row, loaded once in initializeVariables; its centre, optional bounds and big
     * radius steer where the map is placed.
     */
    private OtherRefuges refuge;
    private PreferencesManager mPreferencesManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation so the refuge and the operation helpers already exist when
        // onViewCreated builds the map and draws markers.
        initializeVariables();
        return inflater.inflate(R.layout.new_fragment_map_fragment, container, false);
    }

    private void initializeVariables() {
        mPreferencesManager = new PreferencesManager(getActivity());
        mDaoMaster = MyApplication.getDaoMaster();
        otherRefugeOperations = new OtherRefugeOperations(getActivity());
        timeStampOperations = new TimeStampOperations(getActivity());
        wayPointOperations = new WayPointOperations(getActivity());
        // setMapCenterAndZoom and showCurrentLocation read this row's latitude and longitude
        // directly, so a refuge row must exist for the stored id.
        refuge = otherRefugeOperations.getRefugeDetails(mPreferencesManager.getRefugeId());

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFragmentTitle("");
        // Order matters: views must be found before the map is configured, and the events overlay
        // and compass go in before any markers are added on top.
        findViews(view);
        setAppropriateMapView();
        displayPointsOfInterest();
        displayWayPoints();
    }

    @Override
    public void onStart() {
        super.onStart();
        setBottomLayoutVisibility(View.VISIBLE);
    }

    private void displayPointsOfInterest() {
        // Only approved points for the stored refuge id are drawn; an empty list draws nothing.
        List<PointOfInterests> poiList = new POIOperations(getActivity()).getApprovedPoi(mPreferencesManager.getRefugeId());
        for (int i = 0; i < poiList.size(); i++) {
            placePoiOnMap(poiList.get(i));
        }
    }

    private void placePoiOnMap(PointOfInterests pointOfInterests) {
        PoiMarker marker = new PoiMarker(mOsmDroidMapView);
        // Shelters get their own icon; every other icon id falls back to the generic point icon.
        if (pointOfInterests.getIconId().intValue() == Constants.SHELTER_ICON_ID.intValue()) {
            marker.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.shelter_blue));
        } else {
            marker.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.poi_blue));
        }
        // The id stored on the marker is what mPoiClickListener passes to the details screen.
        marker.setPoiId(pointOfInterests.getPoiId());
        marker.setPosition(new GeoPoint(pointOfInterests.getLatitude(), pointOfInterests.getLongitude()));
        marker.setOnMarkerClickListener(mPoiClickListener);
        mOsmDroidMapView.getOverlays().add(marker);
    }
    private void displayWayPoints() {
        final DaoSession daoSession = MyApplication.getDaoMaster().newSession();
        // Way points are drawn only when the refuge has a deleteWayPoints time stamp; without one
        // nothing is drawn here. createCheckIn writes that stamp when the first way point of a
        // batch is made.
        final TimeStamps checkInDeletedDate = timeStampOperations.getTimeStampRow(mPreferencesManager.getRefugeId(), "deleteWayPoints");
        if (checkInDeletedDate != null) {
            final WayPointsDao wayPointsDao = daoSession.getWayPointsDao();
            // Loaded up front and captured by the No handler, so the same list is drawn whether or
            // not the dialog is shown.
            final List<WayPoints> wayPointsList = wayPointOperations.getAllWayPoints();
            // With the dialog, Yes clears the stored way points and draws none, while No draws all
            // of them; without the dialog they are drawn at once.
            if (shouldShowClearWayPointsDialog(checkInDeletedDate, wayPointsDao)) {
                PositiveClick positiveClick = new PositiveClick() {
                    @Override
                    public void onClick() {
                        wayPointOperations.clearAllWayPoints(mPreferencesManager);
                    }
                };
                PositiveClick negativeCLick = new PositiveClick() {
                    @Override
                    public void onClick() {
                        for (int i = 0; i < wayPointsList.size(); i++) {
                            addWayPointInMap(wayPointsList.get(i).getLatitude(), wayPointsList.get(i).getLongitude(), wayPointsList.get(i));
                        }
                    }
                };
                MyApplication.getInstance().showAlertWithPositiveNegativeClicks(getString(R.string.clear_way_points_title), getString(R.string.clear_way_points_message_map_fragment),
                        getString(R.string.yes), getString(R.string.no), positiveClick, negativeCLick);
            } else {
                for (int i = 0; i < wayPointsList.size(); i++) {
                    addWayPointInMap(wayPointsList.get(i).getLatitude(), wayPointsList.get(i).getLongitude(), wayPointsList.get(i));
                }
            }
        }
    }

    // True when the way points are at least 72 hours old and there are some stored
    private boolean shouldShowClearWayPointsDialog(TimeStamps checkInDeletedDate, WayPointsDao wayPointsDao) {
        // The stored time string must match this pattern for the age to be computed.
        Date wayPointDeletedDate = GenericMethods.getDate(checkInDeletedDate.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date();
        // WAY_POINT_CLEAR_TIME is 259,200,000 ms, three days.
        // Both conditions must hold: old enough and at least one way point stored.
        return (currentDate.getTime() - wayPointDeletedDate.getTime() >= Constants.WAY_POINT_CLEAR_TIME) && (wayPointsDao.count() > 0);
    }

    private void setAppropriateMapView() {
        // The tile source is set first so the view requests imagery from the start.
        setOnlineMap();
        // Centring waits for the first layout because fitting a bounding box needs the view's
        // measured size.
        mOsmDroidMapView.addOnFirstLayoutListener(mFirstLayoutListener);
        mOsmDroidMapView.setBuiltInZoomControls(false);
        mOsmDroidMapView.setMultiTouchControls(true);

        // Starting zoom, used until onFirstLayout centres on the refuge and, when bounds exist,
        // replaces it.
        mOsmDroidMapView.getController().setZoom(12);
        MapEventsOverlay evOverlay = new MapEventsOverlay(this);
        // Inserted at index 0 so it lies beneath every marker; markers get taps first, and only
        // taps they don't consume reach this receiver.
        mOsmDroidMapView.getOverlays().add(0, evOverlay);
        // Compass driven by the device orientation sensors, drawn over the map and started right
        // away.
        mCompassOverlay = new CompassOverlay(getActivity(), new InternalCompassOrientationProvider(getActivity()), mOsmDroidMapView);
        mOsmDroidMapView.getOverlays().add(mCompassOverlay);
        mCompassOverlay.enableCompass();
    }

    private MapView.OnFirstLayoutListener mFirstLayoutListener = new MapView.OnFirstLayoutListener() {
        @Override
        public void onFirstLayout(View view, int left, int top, int right, int bottom) {
            setMapCenterAndZoom();
        }
    };

    private void setMapCenterAndZoom() {
        // The centre is applied first; when all four bounds are present the bounding-box zoom then
        // sets both centre and zoom, otherwise the map stays at zoom 12 on the refuge centre.
        mOsmDroidMapView.getController().setCenter(new GeoPoint(refuge.getLatitude().floatValue(), refuge.getLongitude().floatValue()));
        if (refuge.getMinLatitude() != null && refuge.getMinLongitude() != null && refuge.getMaxLatitude() != null && refuge.getMaxLongitude() != null)
            zoomToMapArea(refuge.getMinLatitude(), refuge.getMinLongitude(), refuge.getMaxLatitude(), refuge.getMaxLongitude(), mOsmDroidMapView);
    }

    private void zoomToMapArea(double lat1, double lon1, double lat2, double lon2, MapView mapView) {
        // Takes the two corners in any order and sorts them. Example: lat1 10, lat2 5, lon1 3,
        // lon2 7 gives north 10, south 5, east 7, west 3.
        double north;
        double south;
        if (lat1 > lat2) {
            north = lat1;
            south = lat2;
        } else {
            north = lat2;
            south = lat1;
        }
        double east;
        double west;
        if (lon1 > lon2) {
            east = lon1;
            west = lon2;
        } else {
            east = lon2;
            west = lon1;
        }
        // BoundingBox takes north, east, south and west in that order; true animates the move.
        BoundingBox boundingBox = new BoundingBox(north, east, south, west);
        mapView.zoomToBoundingBox(boundingBox, true);
    }

    private void setOnlineMap() {
        // Allows tiles to be downloaded; with false the view would use only tiles already stored
        // on the device.
        mOsmDroidMapView.setUseDataConnection(true);
        String[] urlArray = {"http://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/"};
        // Declares zoom levels 0 to 18 with 256-pixel tiles and an empty file ending, because
        // getTileURLString adds ".png" itself.
        final ITileSource tileSource = new OnlineTileSourceBase("ARCGisOnline", 0, 18, 256, "", urlArray) {
            @Override
            public String getTileURLString(final MapTile aTile) {
                final String mImageFilenameEnding = ".png";
                // The path is zoom, then y, then x: a tile at zoom 5 with x 10 and y 12 becomes
                // the base URL followed by 5/12/10.png.
                return getBaseUrl() + aTile.getZoomLevel() + "/" + aTile.getY() + "/"
                        + aTile.getX() + mImageFilenameEnding;
            }
        };
        mOsmDroidMapView.setTileSource(tileSource);
        // The view stops one level below the source's declared maximum of 18.
        mOsmDroidMapView.setMaxZoomLevel(17);
    }

    private void findViews(final View view) {
        mMapFrameLayout = (FrameLayout) view.findViewById(R.id.map_fragment_map_frame_layout);
        mOsmDroidMapView = (MapView) view.findViewById(R.id.map_fragment_offline_map_view);
        mCheckInDialogLinearLayout = (LinearLayout) view.findViewById(R.id.check_in_dialog_linear_layout);
        mMapFragmentTopLocation = (ImageButton) view.findViewById(R.id.map_fragment_top_bar_location_icon);
        mMapFragmentTopLocationText = (TextView) view.findViewById(R.id.map_fragment_top_bar_location_text);
        mMapFragmentTopLocationDropDown = (ImageView) view.findViewById(R.id.map_fragment_top_bar_location_drop_down);
        // The top-bar icon opens the menu; the three menu entries below share the same onClick.
        mMapFragmentTopLocation.setOnClickListener(this);
        TextView checkPointMenuClose = (TextView) view.findViewById(R.id.check_point_menu_close);
        TextView checkPointMenuShowLocation = (TextView) view.findViewById(R.id.check_point_menu_show_current_location);
        TextView checkPointMenuCreateCheckIn = (TextView) view.findViewById(R.id.check_point_menu_create_check_point);
        checkPointMenuClose.setOnClickListener(this);
        checkPointMenuShowLocation.setOnClickListener(this);
        checkPointMenuCreateCheckIn.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.map_fragment_top_bar_location_icon:
                // The rotated arrow marks the menu as open; Close turns it back to 0.
                mMapFragmentTopLocationDropDown.setRotation(90);
                mCheckInDialogLinearLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.check_point_menu_close:
                mMapFragmentTopLocationDropDown.setRotation(0);
                mCheckInDialogLinearLayout.setVisibility(View.GONE);
                break;
            case R.id.check_point_menu_show_current_location:
                ((MainActivity) getActivity()).requestForLocation("showCurrentLocation");
                mCheckInDialogLinearLayout.setVisibility(View.GONE);
                break;
            case R.id.check_point_menu_create_check_point:
                ((MainActivity) getActivity()).requestForLocation("createCheckIn");
                mMapFragmentTopLocationDropDown.setRotation(0);
                mCheckInDialogLinearLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void setLocationIconSelected(boolean isSelected) {
        // The selected flag drives the icon, the caption and the arrow together: true shows the
        // current-location caption with the arrow at 90, false restores the prompt caption with
        // the arrow at 0.
        mMapFragmentTopLocation.setSelected(isSelected);
        if (isSelected) {
            mMapFragmentTopLocationDropDown.setRotation(90);
            mMapFragmentTopLocationText.setText(getString(R.string.map_fragment_top_bar_current_location));
        } else {
            mMapFragmentTopLocationDropDown.setRotation(0);
            mMapFragmentTopLocationText.setText(getString(R.string.map_fragment_top_bar_for_current_location));
        }
    }

    public void showCurrentLocation(final Location location) {
        // Ignored when no fix arrived or the view no longer exists.
        if (location != null && mOsmDroidMapView != null) {
            setLocationIconSelected(true);
            float refugeDistance = MyApplication.getDistance(refuge.getLatitude().floatValue(), refuge.getLongitude().floatValue(), location.getLatitude(), location.getLongitude());
            final IMapController controller = mOsmDroidMapView.getController();
            // Example: with a big radius of "500" and the user 800 away in getDistance's units,
            // the view fits a box spanning refuge and user; at 300 it centres on the user with a
            // 0.2-degree span. The radius string must parse as a float.
            if (refugeDistance > Float.parseFloat(refuge.getBigRadius())) {
                zoomToMapArea(refuge.getLatitude().floatValue(), refuge.getLongitude().floatValue(), location.getLatitude(), location.getLongitude(), mOsmDroidMapView);
            } else {
                controller.setCenter(new GeoPoint(location));
                controller.zoomToSpan(0.2, 0.2);
            }
            // A new marker is made on every call and only the latest one is kept in
            // mLocationMarker, so the earlier one is removed first; the timer removes the latest.
            mOsmDroidMapView.getOverlays().remove(mLocationMarker);
            mLocationMarker = new Marker(mOsmDroidMapView);
            mLocationMarker.setPosition(new GeoPoint(location.getLatitude(), location.getLongitude()));
            mLocationMarker.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.user_current_location));
            // No info window, so tapping the location marker opens nothing.
            mLocationMarker.setInfoWindow(null);
            // Anchors the icon's bottom centre on the point, so a pin-shaped icon tips at the
            // location.
            mLocationMarker.setAnchor(0.5f, 1.0f);
            mOsmDroidMapView.getOverlays().add(mLocationMarker);
            // Cancelling the old timer drops its pending task, so an earlier fix can't end the new
            // display early.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread: the fragment may be detached by
                    // then, and overlays and views may only be changed on the UI thread.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLocationIconSelected(false);
                                mOsmDroidMapView.getOverlays().remove(mLocationMarker);
                            }
                        });
                    }
                }
            };
            mTimer.schedule(mTimerTask, Constants.LOCATION_DISPLAY_TIME);
        }
    }

    public void createCheckIn(final Location location) {
        if (location != null && mOsmDroidMapView != null) {
            DaoSession daoSession = MyApplication.getDaoMaster().newSession();
            WayPointsDao wayPointsDao = daoSession.getWayPointsDao();
            // The batch stamp is written only when none exists or the store is empty, so the
            // three-day age in shouldShowClearWayPointsDialog counts from the first way point of a
            // batch, not the latest one.
            TimeStamps timeStamp = timeStampOperations.getTimeStampRow(mPreferencesManager.getRefugeId(), "deleteWayPoints");
            if (timeStamp == null || wayPointsDao.count() == 0) {
                timeStampOperations.updateTimeStamp(GenericMethods.getCurrentTimeAsString("yyyy-MM-dd HH:mm:ss"),
                        mPreferencesManager.getRefugeId(), "deleteWayPoints", mPreferencesManager.getUserId());
            }
            QueryBuilder<WayPoints> queryBuilder = wayPointsDao.queryBuilder();
            // No conditions are added, so every row in the way-point table is checked.
            List<WayPoints> wayPointsList = queryBuilder.list();
            WayPoints wayPoints = null;
            // The first stored point within WAY_POINT_MIN_DISTANCE is reused and the search stops
            // there. Example: if the limit were 20 and a stored point lay 15 away, that point
            // moves to the new fix instead of a second point being added.
            for (int i = 0; i < wayPointsList.size(); i++) {
                if (MyApplication.getDistance(location.getLatitude(), location.getLongitude(),
                        wayPointsList.get(i).getLatitude(), wayPointsList.get(i).getLongitude()) <= Constants.WAY_POINT_MIN_DISTANCE) {
                    wayPoints = wayPointsList.get(i);
                    break;
                }
            }
            // A reused point is moved both in the store and on the map; otherwise the new row
            // returned by addWayPoint becomes the marker's related object.
            if (wayPoints != null) {
                wayPointOperations.updateWayPoint(location.getLatitude(), location.getLongitude(), wayPoints.getId());
                updateWayPointInMap(location.getLatitude(), location.getLongitude(), wayPoints);
            } else {
                WayPoints addedWayPoint = wayPointOperations.addWayPoint(location.getLatitude(), location.getLongitude());
                addWayPointInMap(location.getLatitude(), location.getLongitude(), addedWayPoint);
            }
            // The map recentres on the fix in both cases.
            mOsmDroidMapView.getController().setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));
        }
    }

    private void updateWayPointInMap(double latitude, double longitude, WayPoints wayPoints) {
        // Removes the marker whose check-in id equals the way point's id, then draws a fresh
        // marker at the new position.
        clearWayPointFromMap(wayPoints.getId());
        addWayPointInMap(latitude, longitude, wayPoints);
    }

    private void clearWayPointFromMap(long markerId) {
        List<Overlay> overlays = mOsmDroidMapView.getOverlays();
        // Stops at the first match, so at most one marker is removed and the loop never runs on
        // over the shortened list.
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i) instanceof CheckInMarker) {
                if (markerId == ((CheckInMarker) overlays.get(i)).getCheckInMarkerId()) {
                    mOsmDroidMapView.getOverlays().remove(overlays.get(i));
                    break;
                }
            }
        }
    }

    private void addWayPointInMap(double latitude, double longitude, WayPoints wayPoints) {
        CheckInMarker checkInMarker = new CheckInMarker(mOsmDroidMapView, getActivity());
        checkInMarker.setPosition(new GeoPoint(latitude, longitude));
        // The way point travels with the marker as its related object.
        checkInMarker.setRelatedObject(wayPoints);
        // Each marker gets its own info window, which showCheckInInfoWindow opens later.
        checkInMarker.setInfoWindow(new CheckInInfoWindow(mOsmDroidMapView));
        checkInMarker.setOnMarkerClickListener(mCheckInClickListener);
        mOsmDroidMapView.getOverlays().add(checkInMarker);

    }

    public void showCheckInInfoWindow(final Location location) {
        // Runs only after a way-point tap has set mSelectedCheckInMarker; the fix is stored on the
        // marker before its window opens.
        if (location != null && mSelectedCheckInMarker != null && mOsmDroidMapView != null) {
            mSelectedCheckInMarker.setCurrentLatitude(location.getLatitude());
            mSelectedCheckInMarker.setCurrentLongitude(location.getLongitude());
            mSelectedCheckInMarker.showInfoWindow();
            // Same restart pattern as the location timer; when it fires it closes every info
            // window on the map, not just this marker's.
            if (mInfoWindowTimer != null) {
                mInfoWindowTimer.cancel();
            }
            mInfoWindowTimer = new Timer();
            mInfoWindowTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                InfoWindow.closeAllInfoWindowsOn(mOsmDroidMapView);
                            }
                        });
                    }
                }
            };
            mInfoWindowTimer.schedule(mInfoWindowTimerTask, Constants.INFO_WINDOW_DISPLAY_TIME);
        }
    }

    private Marker.OnMarkerClickListener mCheckInClickListener = new Marker.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final Marker marker, MapView mapView) {
            // The tap pans to the marker, remembers it and asks for a fix; the info window opens
            // only when showCheckInInfoWindow receives that fix. Returning true marks the tap as
            // handled.
            mOsmDroidMapView.getController().animateTo(marker.getPosition());
            mSelectedCheckInMarker = (CheckInMarker) marker;
            ((MainActivity) getActivity()).requestForLocation("showCheckInInfoWindow");
            return true;
        }
    };

    private Marker.OnMarkerClickListener mPoiClickListener = new Marker.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final Marker marker, MapView mapView) {
            // The cast holds because this listener is attached only to PoiMarker instances, in
            // placePoiOnMap.
            long poiId = ((PoiMarker) marker).getPoiId();
            Navigator.navigateToPoiDetails(getActivity(), poiId);
            return true;
        }
    };

    @Override
    public boolean singleTapConfirmedHelper(GeoPoint geoPoint) {
        // Any tap on bare map closes open info windows; returning true consumes the event.
        InfoWindow.closeAllInfoWindowsOn(mOsmDroidMapView);
        return true;
    }

    @Override
    public boolean longPressHelper(GeoPoint geoPoint) {
        // A long press on bare map does the same.
        InfoWindow.closeAllInfoWindowsOn(mOsmDroidMapView);
        return true;
    }

    // The timers are cancelled with the view they would touch.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimer != null)
            mTimer.cancel();
        if (mInfoWindowTimer != null)
            mInfoWindowTimer.cancel();
    }

    public void resetMapViews() {
        // Public entry that puts the map back on the refuge centre and bounds, as on first layout.
        setMapCenterAndZoom();
    }
}
