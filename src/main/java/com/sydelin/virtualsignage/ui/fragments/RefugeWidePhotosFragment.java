/*
 * Lists the current refuge's photos in a grid, loading them page by page through
 * RefugePhotosMapper and ordering them by time or by distance from the location MainActivity
 * holds. The time and distance icons switch the order, reset paging to page 1 and clear the
 * adapter. The scroll listener requests the next page once the last item comes into view, and
 * mRefugePhotoListener either installs a fresh adapter for page 1 or appends later pages.
 * mStopLoading gates paging: it is set before each request and replaced by the mapper's
 * stopLoading flag when results arrive, so only one page is requested at a time. Tapping a photo
 * opens the details screen with the whole loaded list.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.RefugePhotosAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.sydelin.virtualsignage.mappers.RefugePhotosMapper;
import com.sydelin.virtualsignage.services.UploadPhotosService;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.DisplayUtils;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;

public class RefugeWidePhotosFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mTimeIconImageView, mDistanceIconImageView, mContestIconImageView;
    private GridView mGridView;
    private PreferencesManager mPreferencesManager;
    private RefugePhotosMapper mRefugePhotosMapper;

    private RefugePhotosAdapter mRefugePhotosAdapter;
    private DisplayUtils mDisplayUtils;

    /**
     * Last location taken from MainActivity; the scroll listener reuses it for later pages instead
     * of asking again.
     */
    private Location mLocation;

    /**
     * Page number sent with each request, starting at 1; the listener replaces the adapter on page
     * 1 and appends to it on any later page.
     */
    private int mPage;
    /**
     * mStopLoading starts true, so scrolling loads nothing until the first response sets it.
     */
    private boolean mStopLoading = true, isDistanceActive = false;
    private String mOrder = "time";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initializeObjects();
        return inflater.inflate(R.layout.new_fragment_refuge_photos, container, false);
    }

    private void initializeObjects() {
        mPreferencesManager = new PreferencesManager(getActivity());
        mDisplayUtils = new DisplayUtils(getActivity());
        mRefugePhotosMapper = new RefugePhotosMapper(getActivity());
        // This adapter receives the initial 200-pixel item height because viewHandling computes
        // the real height later; the page-1 result replaces it with an adapter built on the
        // computed height.
        mRefugePhotosAdapter = new RefugePhotosAdapter(getActivity(), mGridItemHeight);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeTopBar(view);
        findViewsAndSetListeners(view);
        viewHandling();
        // Time ordering is the initial mode, so the first page request goes out as soon as the
        // view is ready.
        callTimerClick();
        Intent intent = new Intent(getActivity(), UploadPhotosService.class);
        getActivity().startService(intent);
    }

    private void callTimerClick() {
        isDistanceActive = false;
        mPage = 1;
        mStopLoading = true;
        mOrder = "time";
        mTimeIconImageView.setBackgroundResource(R.drawable.photos_time_disable);
        mDistanceIconImageView.setBackgroundResource(R.drawable.photos_distance_active);
        mRefugePhotosAdapter.clear();
        mLocation = ((MainActivity) getActivity()).getLocation();
        if (mLocation != null) {
            String latitude = Double.valueOf(mLocation.getLatitude()).toString();
            String longitude = Double.valueOf(mLocation.getLongitude()).toString();
            mRefugePhotosMapper.getRefugePhotos(mPreferencesManager.getRefugeId(), mPage, latitude, longitude, mOrder, mRefugePhotoListener);
        } else {
            // Without a location the request still goes out, with "0" as both latitude and
            // longitude.
            mRefugePhotosMapper.getRefugePhotos(mPreferencesManager.getRefugeId(), mPage, "0", "0", mOrder, mRefugePhotoListener);
        }
    }

    private int mGridItemHeight = 200;

    private void viewHandling() {
        Float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics());
        mGridView.setHorizontalSpacing(spacing.intValue());
        mGridView.setVerticalSpacing(spacing.intValue());
        mGridView.setNumColumns(Constants.GRID_COLUMN_NUMBER);
        mGridView.setPadding(spacing.intValue(), spacing.intValue(), spacing.intValue(), 0);
        int gridWidth = mDisplayUtils.getDisplayWidth();
        // Four spacings are subtracted from the display width before dividing by the column count.
        // For example, a 1080-pixel display with 30-pixel spacing and three columns gives (1080 -
        // 120) / 3 = 320 pixels.
        mGridItemHeight = (gridWidth - (spacing.intValue() * 4)) / Constants.GRID_COLUMN_NUMBER;
    }

    private void findViewsAndSetListeners(View view) {
        mTimeIconImageView = (ImageView) view.findViewById(R.id.photos_time_icon);
        mDistanceIconImageView = (ImageView) view.findViewById(R.id.photos_distance_icon);
        mContestIconImageView = (ImageView) view.findViewById(R.id.photos_contest_icon);
        mGridView = (GridView) view.findViewById(R.id.photos_grid_view);
        mTimeIconImageView.setOnClickListener(this);
        mDistanceIconImageView.setOnClickListener(this);
        mGridView.setOnScrollListener(mGridScrollListener);
        mGridView.setOnItemClickListener(mGridItemClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        setGameIconVisibility();
        setBackgroundImages();
        setFragmentTitle(getString(R.string.photos));
        setBottomLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photos_time_icon:
                // Tapping the time icon while time ordering is already active does nothing, so the
                // list is not reloaded.
                if (isDistanceActive) {
                    callTimerClick();
                }
                break;
            case R.id.photos_distance_icon:
                if (!isDistanceActive) {
                    isDistanceActive = true;
                    mPage = 1;
                    mStopLoading = true;
                    mOrder = "distance";
                    mTimeIconImageView.setBackgroundResource(R.drawable.photos_time_active);
                    mDistanceIconImageView.setBackgroundResource(R.drawable.photos_distance_disable);
                    mRefugePhotosAdapter.clear();
                    ((MainActivity) getActivity()).requestForLocation("RefugeWidePhotosFragment");
                }
                break;
        }
    }

    public void distanceClicked() {
        mLocation = ((MainActivity) getActivity()).getLocation();
        // With no location the user is alerted and nothing is requested, so mStopLoading stays
        // true and scrolling loads no pages.
        if (mLocation != null) {
            String latitude = Double.valueOf(mLocation.getLatitude()).toString();
            String longitude = Double.valueOf(mLocation.getLongitude()).toString();
            mRefugePhotosMapper.getRefugePhotos(mPreferencesManager.getRefugeId(), mPage, latitude, longitude, mOrder, mRefugePhotoListener);
        } else {
            MyApplication.getInstance().showAlert(getString(R.string.fieldtip_location));
        }
    }

    private AbsListView.OnScrollListener mGridScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The next page starts when the last visible position reaches the item count: with 10
            // items, first visible 4 and 6 visible, 4 + 6 >= 10 requests page 2. Setting
            // mStopLoading at once keeps further scroll events from requesting again before the
            // response arrives.
            if (!mStopLoading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                mStopLoading = true;
                mPage += 1;
                if (mLocation != null) {
                    String latitude = Double.valueOf(mLocation.getLatitude()).toString();
                    String longitude = Double.valueOf(mLocation.getLongitude()).toString();
                    mRefugePhotosMapper.getRefugePhotos(mPreferencesManager.getRefugeId(), mPage, latitude, longitude, mOrder, mRefugePhotoListener);
                } else {
                    mRefugePhotosMapper.getRefugePhotos(mPreferencesManager.getRefugeId(), mPage, "0", "0", mOrder, mRefugePhotoListener);
                }
            }
        }
    };

    private RefugePhotosMapper.RefugePhotosListener mRefugePhotoListener = new RefugePhotosMapper.RefugePhotosListener() {
        @Override
        public void onTaskCompleted(ArrayList<RefugePhoto> refugePhotos, boolean stopLoading) {
            // The mapper's flag decides whether scrolling may load more; a true value keeps
            // further pages from being requested.
            mStopLoading = stopLoading;
            if (refugePhotos.size() > 0) {
                if (mPage == 1) {
                    mRefugePhotosAdapter = new RefugePhotosAdapter(getActivity(), mGridItemHeight);
                    mRefugePhotosAdapter.addAll(refugePhotos);
                    mGridView.setAdapter(mRefugePhotosAdapter);
                } else {
                    mRefugePhotosAdapter.addAll(refugePhotos);
                }
            } else {
                // An empty page 1 shows a network alert when offline and a no-photos alert
                // otherwise; an empty later page shows nothing.
                if (mPage == 1) {
                    if (!MyApplication.getInstance().isConnectedToInterNet()) {
                        MyApplication.getInstance().showAlert(getString(R.string.no_network));
                    } else {
                        MyApplication.getInstance().showAlert(getString(R.string.no_photo));
                    }
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The navigator receives every loaded photo plus the tapped index, tagged with this
            // fragment's name.
            Navigator.navigateToPhotoDetailsFragment(getActivity(), mRefugePhotosAdapter.getAllItems(), position, "RefugeWidePhotosFragment");
        }
    };
}
