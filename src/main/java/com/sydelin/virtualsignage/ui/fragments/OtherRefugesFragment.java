/*
 * Lists the available sites in a grid that can be ordered by distance or by name, or plots them on
 * a map, with three flags recording which view is active. Ordering by distance fetches the sites
 * again through OtherRefugesMapper, and the grid is rebuilt in the mapper's callback. Name order
 * re-sorts the list already held. The map uses Google Maps when the device is online and osmdroid
 * when it is offline. Markers carry their list position, so tapping an info window leads, like a
 * grid tap, to the purchase screen or to an alert for a future site.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.OtherRefugesAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.mappers.OtherRefugesMapper;
import com.sydelin.virtualsignage.pojo.AvailableSitesBean;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.ui.widgets.OSMDroidMarker;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.DisplayUtils;
import com.sydelin.virtualsignage.utils.Navigator;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class OtherRefugesFragment extends BaseFragment {
    private ImageButton mMapIconImageButton, mAlphabetImageButton, mDistanceImageButton;
    private TextView mInvisibleTextView;
    private ImageView mCenterImage;
    private ScrollView mScrollView;
    private FrameLayout mMapFrameLayout;
    private GridView mGridView;
    /**
     * All three start false, and each view's handler sets its own flag and clears the other two.
     * Each handler does nothing while its own flag is already set, so tapping the current view's
     * button again is ignored.
     */
    private boolean isInAlphabetOrder = false, isInDistanceOrder = false, isMapShown = false;
    // Empty until the first fetch delivers the sites.
    private ArrayList<AvailableSitesBean> mAvailableSitesList = new ArrayList<>();
    private OtherRefugesMapper mOtherRefugesMapper;
    private MapView mOsmDroidMapView;
    private IMapController mOsmDroidMapController;
    private SupportMapFragment mGoogleMapFragment;
    private GoogleMap mGoogleMap;
    /**
     * Maps a Google marker id to its list position as a decimal string. It is rebuilt by each
     * setMarkersOnMap call, read by mInfoWindowClickListener, and null until the map is first
     * shown.
     */
    private Hashtable<String, String> markers;
    /**
     * One info window shared by every osmdroid marker from the last setMarkersOnMap call.
     * showMapViews closes it, if it is open, before the overlays are replaced.
     */
    private OSMDroidInfoWindow infoWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_other_refuges, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFragmentTitle(getString(R.string.destinations));
        // The order matters: views must be found before the spacer height and listeners are set,
        // and the mapper must exist before sortByDistance calls getOtherRefuges on it.
        findViews(view);
        setInvisibleTextViewHeight();
        setClickListeners();
        mOtherRefugesMapper = new OtherRefugesMapper(getActivity());
        // Cleared so sortByDistance loads the list each time the view is created, also when this
        // instance was last in distance order.
        isInDistanceOrder = false;
        sortByDistance();
    }

    /**
     * Sets the spacer text view to one third of the display height, using integer division, e.g.
     * 640 px on a 1920 px tall display.
     */
    private void setInvisibleTextViewHeight() {
        ViewGroup.LayoutParams params = mInvisibleTextView.getLayoutParams();
        params.height = new DisplayUtils(getActivity()).getDisplayHeight() / 3;
        mInvisibleTextView.setLayoutParams(params);
    }

    /**
     * Lays the grid out for arraySize items and returns the side length in pixels for each image
     * cell. The cell width is the screen width, minus 20 dp of padding and two 10 dp gaps, divided
     * by GRID_COLUMN_NUMBER. The height covers ceil(arraySize / columns) rows, with a gap above,
     * between and below them. Example with 3 columns at 3 px per dp on a 1080 px screen: (1080 -
     * 60 - 60) / 3 = 320, and 7 items give 3 rows, so 320 * 3 + 4 * 30 = 1080 px. A null context
     * leaves the grid untouched and returns 200.
     */
    public static Integer setGridViewMeasurements(GridView mGridView, int arraySize, Context context) {
        Integer imageSize = 200;
        if (context != null) {
            Resources r = context.getResources();
            Float gridViewSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
            mGridView.setHorizontalSpacing(gridViewSpacing.intValue());
            mGridView.setVerticalSpacing(gridViewSpacing.intValue());
            mGridView.setNumColumns(Constants.GRID_COLUMN_NUMBER);
            mGridView.setFocusable(false);
            Float sidePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, r.getDisplayMetrics());
            int mScreenWidth = new DisplayUtils(context).getDisplayWidth();
            imageSize = (mScreenWidth - sidePadding.intValue() - (gridViewSpacing.intValue() * 2)) / Constants.GRID_COLUMN_NUMBER;
            int gridViewHeight;
            int size = arraySize;
            // An exact multiple fills whole rows. An empty list gives 0 rows and a height of one
            // gap.
            if (size % Constants.GRID_COLUMN_NUMBER == 0) {
                int i = size / Constants.GRID_COLUMN_NUMBER;
                gridViewHeight = imageSize * i + (i + 1) * gridViewSpacing.intValue();
            } else {
                // A partly filled last row still needs a full row of height, so the quotient is
                // rounded up: 7 / 3 = 2 becomes 3.
                int i = size / Constants.GRID_COLUMN_NUMBER;
                i = i + 1;
                gridViewHeight = imageSize * i + (i + 1) * gridViewSpacing.intValue();
            }
            ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
            layoutParams.height = gridViewHeight;
            mGridView.setLayoutParams(layoutParams);
        }
        return imageSize;
    }

    /**
     * Shows the map frame in place of the scrolling grid and makes only the map for the current
     * connection visible. The later marker and camera steps read that visibility to decide which
     * map to draw on.
     */
    private void showMapViews() {
        mScrollView.setVisibility(View.GONE);
        mMapFrameLayout.setVisibility(View.VISIBLE);
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            mOsmDroidMapView.setVisibility(View.GONE);
            if (mGoogleMapFragment.getView() != null) {
                mGoogleMapFragment.getView().setVisibility(View.VISIBLE);
            }
            if (mGoogleMap != null) {
                mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
                mGoogleMap.getUiSettings().setCompassEnabled(false);
                mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
                mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
                mGoogleMap.getUiSettings().setRotateGesturesEnabled(true);
                // setMyLocationEnabled needs fine or coarse location permission, so the location
                // layer is turned on only when one of them is granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mGoogleMap.setMyLocationEnabled(true);
                }
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mGoogleMap.setInfoWindowAdapter(new GoogleMapsInfoWindowAdapter());
                // Rebuilds the camera from its own current target and zoom, so the map stays where
                // it was.
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(mGoogleMap.getCameraPosition().target).zoom(mGoogleMap.getCameraPosition().zoom).build()));
            }
        } else {
            mOsmDroidMapView.setVisibility(View.VISIBLE);
            if (mGoogleMapFragment.getView() != null) {
                mGoogleMapFragment.getView().setVisibility(View.GONE);
            }
            if (mOsmDroidMapView != null) {
                mOsmDroidMapView.setBuiltInZoomControls(true);
                mOsmDroidMapView.setMultiTouchControls(true);
                // Removes the markers from an earlier showing before setMarkersOnMap adds the
                // current ones. The shared info window is closed as well, so it does not stay on
                // screen over the new markers.
                mOsmDroidMapView.getOverlays().clear();
                if (infoWindow != null && infoWindow.isOpen())
                    infoWindow.close();
                mOsmDroidMapController = mOsmDroidMapView.getController();
            }
        }

    }

    /**
     * Returns to the grid. Google markers are cleared here, while osmdroid overlays stay until the
     * next showMapViews clears them.
     */
    private void hideMapViews() {
        mMapFrameLayout.setVisibility(View.GONE);
        mOsmDroidMapView.setVisibility(View.GONE);
        if (mGoogleMapFragment.getView() != null) {
            mGoogleMapFragment.getView().setVisibility(View.GONE);
            // mGoogleMap is null when getMap() gave no map in findViews, as showMapViews checks.
            if (mGoogleMap != null)
                mGoogleMap.clear();
        }
        mScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after findViews, so the Google info-window listener is attached only when getMap() gave
     * a map there. Without it, tapping a Google info window does nothing.
     */
    private void setClickListeners() {
        mDistanceImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortByDistance();
            }
        });
        mMapIconImageButton.setOnClickListener(mShowMapClickListener);
        mAlphabetImageButton.setOnClickListener(mSortByLetterClickListener);
        mGridView.setOnItemClickListener(mGridViewItemClickListener);
        if (mGoogleMap != null)
            mGoogleMap.setOnInfoWindowClickListener(mInfoWindowClickListener);

    }

    /**
     * Looks up the views and the child SupportMapFragment in the inflated layout. mGoogleMap is
     * fetched once here, and every later Google Maps call is skipped while it is null.
     */
    private void findViews(View view) {
        mMapIconImageButton = view.findViewById(R.id.other_refuges_map_icon);
        mAlphabetImageButton = view.findViewById(R.id.other_refuges_alphabet_icon);
        mDistanceImageButton = view.findViewById(R.id.other_refuges_distance_icon);
        mScrollView = view.findViewById(R.id.other_refuges_scroll_view);
        mInvisibleTextView = view.findViewById(R.id.other_refuges_center_top_text_view);
        mCenterImage = view.findViewById(R.id.other_refuges_center_image_view);
        mGridView = view.findViewById(R.id.other_refuges_grid_view);
        mMapFrameLayout = view.findViewById(R.id.other_refuges_map_frame_layout);
        mOsmDroidMapView = view.findViewById(R.id.other_refuges_offline_mapview);
        mGoogleMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.other_refuges_map_fragment);
        mGoogleMap = mGoogleMapFragment.getMap();
    }

    /**
     * Calls the BaseFragment helpers for the bottom layout and game icon on every resume, not only
     * on creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        setBottomLayoutVisibility(View.VISIBLE);
        setGameIconVisibility();
    }

    /**
     * Switches to distance order unless it is already active: it resets the other flags, hides the
     * map, empties the held list and asks the mapper for the sites again. The grid is rebuilt only
     * when mGetAvailableSitesListener is called, so until then the held list stays empty for name
     * sorting and the map.
     */
    public void sortByDistance() {
        if (!isInDistanceOrder) {
            isInDistanceOrder = true;
            isInAlphabetOrder = false;
            isMapShown = false;
            // The backgrounds mark distance as the current choice and reset the other two buttons
            // to their selectable look.
            mAlphabetImageButton.setBackgroundResource(R.drawable.a_z);
            mDistanceImageButton.setBackgroundResource(R.drawable.photos_distance_disable);
            mMapIconImageButton.setBackgroundResource(R.drawable.passive_available_sites);
            hideMapViews();
            if (mAvailableSitesList != null)
                mAvailableSitesList.clear();
            mOtherRefugesMapper.getOtherRefuges(mGetAvailableSitesListener);
        }
    }

    /**
     * Grid positions match mAvailableSitesList indices because each adapter is built on that list
     * in its current order.
     */
    private AdapterView.OnItemClickListener mGridViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            navigateToPurchaseScreen(position);
        }
    };

    /**
     * Looks up the site at arrayPosition in the current list. A future site only shows an alert;
     * any other site opens the purchase screen with its refuge id. Grid taps and both kinds of
     * marker lead here, so the list must still be in the order it had when they were built.
     */
    private void navigateToPurchaseScreen(int arrayPosition) {
        if (mAvailableSitesList != null) {
            Integer refugeid = mAvailableSitesList.get(arrayPosition).getRefugeId();
            if (mAvailableSitesList.get(arrayPosition).isFutureRefuge()) {
                MyApplication.getInstance().showAlert(getString(R.string.feature_refuge));
            } else {
                Navigator.navigateToPurchaseScreen(getActivity(), refugeid, null);
            }
        }
    }

    /**
     * Switches to name order without fetching, reusing whatever sites are held. It does nothing
     * when name order is already active.
     */
    private View.OnClickListener mSortByLetterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isInAlphabetOrder) {
                isInDistanceOrder = false;
                isInAlphabetOrder = true;
                isMapShown = false;
                mAlphabetImageButton.setBackgroundResource(R.drawable.a_z_disable);
                mDistanceImageButton.setBackgroundResource(R.drawable.photos_distance_active);
                mMapIconImageButton.setBackgroundResource(R.drawable.passive_available_sites);
                hideMapViews();
                // The list is sorted in place; until the first fetch has finished it is empty.
                Collections.sort(mAvailableSitesList, mAlphabetComparator);
                // A new adapter is built because the grid height and cell size are recomputed for
                // the list size and passed to it.
                mGridView.setAdapter(new OtherRefugesAdapter(getActivity(), mAvailableSitesList, OtherRefugesFragment.setGridViewMeasurements(mGridView, mAvailableSitesList.size(), getActivity())));
            }
        }
    };

    /**
     * Switches to the map unless it is already shown. showMapViews must run before setMarkersOnMap
     * and setCurrentLocationOnMap, because both choose between Google Maps and osmdroid by
     * checking which view showMapViews made visible.
     */
    private View.OnClickListener mShowMapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isMapShown) {
                isInDistanceOrder = false;
                isInAlphabetOrder = false;
                isMapShown = true;
                mAlphabetImageButton.setBackgroundResource(R.drawable.a_z);
                mDistanceImageButton.setBackgroundResource(R.drawable.photos_distance_active);
                mMapIconImageButton.setBackgroundResource(R.drawable.active_available_sites);
                showMapViews();
                setMarkersOnMap(mAvailableSitesList);
                setCurrentLocationOnMap();
            }
        }
    };

    /**
     * Adds one marker per site to whichever map is visible and records each site's list index, so
     * an info-window tap can find it again. The marker table and the shared osmdroid info window
     * are replaced on every call. Sites that are not future refuges get question_unanswered and
     * future ones get question_answered, on both maps. If neither map is visible, no markers are
     * added.
     */
    public void setMarkersOnMap(ArrayList<AvailableSitesBean> refugesBeanList) {
        markers = new Hashtable<String, String>();
        infoWindow = new OSMDroidInfoWindow(mOsmDroidMapView);
        for (int i = 0; i < refugesBeanList.size(); i++) {
            Double latitude = refugesBeanList.get(i).getLatitude().doubleValue();
            Double longitude = refugesBeanList.get(i).getLongitude().doubleValue();
            // Without a map from getMap() there is nothing to add a Google marker to.
            if (mGoogleMap != null && mGoogleMapFragment.getView() != null && mGoogleMapFragment.getView().getVisibility() == View.VISIBLE) {
                BitmapDescriptor icon;
                if (!refugesBeanList.get(i).isFutureRefuge())
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.question_unanswered);
                else
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.question_answered);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(icon);
                markerOptions.position(new LatLng(latitude, longitude));
                // The name becomes the marker title that GoogleMapsInfoWindowAdapter shows.
                markerOptions.title(refugesBeanList.get(i).getRefugeName());
                markerOptions.draggable(false);
                Marker marker = mGoogleMap.addMarker(markerOptions);
                // Marker id -> list position, used when the info window is clicked
                markers.put(marker.getId(), String.valueOf(i));
            } else if (mOsmDroidMapView.getVisibility() == View.VISIBLE) {
                OSMDroidMarker startMarker = new OSMDroidMarker(mOsmDroidMapView);
                startMarker.setPosition(new GeoPoint(latitude, longitude));
                if (!refugesBeanList.get(i).isFutureRefuge())
                    startMarker.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.question_unanswered));
                else
                    startMarker.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.question_answered));
                // Anchors the icon's bottom centre on the site, so the icon sits just above the
                // point.
                startMarker.setAnchor(0.5f, 1.0f);
                // The index and title are read back in OSMDroidInfoWindow.onOpen to label the
                // window and open the matching site.
                startMarker.setArrayPosition(i);
                startMarker.setTitle(refugesBeanList.get(i).getRefugeName());
                startMarker.setInfoWindow(infoWindow);
                mOsmDroidMapView.getOverlays().add(startMarker);
            }

        }
    }

    /**
     * Centres Google Maps on the position held by MainActivity at zoom level 1.0. A position whose
     * latitude or longitude is exactly 0.0 is treated as unknown, and the camera is left alone.
     */
    public void setCurrentLocationOnMap() {
        if (mGoogleMapFragment.getView() != null && mGoogleMapFragment.getView().getVisibility() == View.VISIBLE) {
            if (mGoogleMap != null && ((MainActivity) getActivity()).getLatitude() != 0.0
                    && ((MainActivity) getActivity()).getLongitude() != 0.0) {
                LatLng latLng = new LatLng(((MainActivity) getActivity()).getLatitude(),
                        ((MainActivity) getActivity()).getLongitude());
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 1.0f));
            }
        } else if (mOsmDroidMapView.getVisibility() == View.VISIBLE) {
            if (((MainActivity) getActivity()).getLatitude() != 0.0
                    && ((MainActivity) getActivity()).getLongitude() != 0.0) {

            }
        }
    }

    /**
     * The library calls onOpen with the tapped marker, so this one shared window is refilled each
     * time with that marker's title and a click handler bound to its list position.
     */
    private class OSMDroidInfoWindow extends InfoWindow {
        public OSMDroidInfoWindow(MapView mapView) {
            super(R.layout.info_window_available_sites, mapView);
        }

        @Override
        public void onOpen(Object item) {
            OSMDroidMarker marker = (OSMDroidMarker) item;
            String title = marker.getTitle();
            final Integer arrayPosition = marker.getArrayPosition();
            // A marker without a title is shown with empty text.
            if (title == null)
                title = "";
            TextView markerTitle = (TextView) mView.findViewById(R.id.available_sites_info_window_title);
            markerTitle.setText(title);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToPurchaseScreen(arrayPosition);
                    OSMDroidInfoWindow.this.close();
                }
            });
        }

        @Override
        public void onClose() {

        }
    }

    /**
     * Each adapter inflates one view and reuses it for every marker. Returning null from
     * getInfoWindow makes Google Maps draw its default frame and ask getInfoContents for what goes
     * inside.
     */
    private class GoogleMapsInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private View infoWindowView;

        GoogleMapsInfoWindowAdapter() {
            infoWindowView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.info_window_available_sites, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            LinearLayout linearLayout = infoWindowView.findViewById(R.id.available_sites_info_window_layout);
            // The layout's own background is removed because the default frame already draws one.
            linearLayout.setBackgroundResource(0);
            TextView title = infoWindowView.findViewById(R.id.available_sites_info_window_title);
            // Only the title changes between markers. The same view is returned each time,
            // refilled for the tapped marker.
            title.setText(marker.getTitle());
            return infoWindowView;
        }


    }


    /**
     * Maps the tapped marker's id back to a list position through markers and opens that site. Ids
     * missing from the table, or a table not yet built, are ignored.
     */
    private GoogleMap.OnInfoWindowClickListener mInfoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            if (marker.getId() != null &&
                    markers != null &&
                    markers.size() > 0) {
                if (markers.get(marker.getId()) != null &&
                        markers.get(marker.getId()) != null) {
                    String stringPosition = markers.get(marker.getId());
                    navigateToPurchaseScreen(Integer.parseInt(stringPosition));
                }
            }
        }
    };


    /**
     * Orders sites by getDistance's own compareTo, smallest first. It is applied to each freshly
     * fetched list.
     */
    private Comparator<? super AvailableSitesBean> mDistanceSortComparator = new Comparator<AvailableSitesBean>() {
        @Override
        public int compare(AvailableSitesBean o1, AvailableSitesBean o2) {
            return o1.getDistance().compareTo(o2.getDistance());
        }
    };

    /**
     * String.compareTo compares char values, so uppercase initials sort before lowercase ones,
     * e.g. "Zeta" before "alpha".
     */
    private Comparator<? super AvailableSitesBean> mAlphabetComparator = new Comparator<AvailableSitesBean>() {
        @Override
        public int compare(AvailableSitesBean o1, AvailableSitesBean o2) {
            return o1.getRefugeName().compareTo(o2.getRefugeName());
        }
    };

    /**
     * Receives the fetched sites, replaces the held list with them, sorts them by distance and
     * rebuilds the grid. Every later grid and marker index refers to this list.
     */
    private OtherRefugesMapper.GetAvailableSitesListener mGetAvailableSitesListener = new OtherRefugesMapper.GetAvailableSitesListener() {
        @Override
        public void onTaskCompleted(ArrayList<AvailableSitesBean> availableSitesList) {
            mAvailableSitesList = availableSitesList;
            Collections.sort(mAvailableSitesList, mDistanceSortComparator);
            mGridView.setAdapter(new OtherRefugesAdapter(getActivity(), mAvailableSitesList, OtherRefugesFragment.setGridViewMeasurements(mGridView, mAvailableSitesList.size(), getActivity())));
        }
    };
}
