/*
 * Shows photos for the refuge id stored in preferences as a paged grid, loaded through
 * NearByPhotosMapper with the host activity's location. onCreateView creates the helpers first.
 * onViewCreated then finds views, sizes the grid and requests page 1. mNearByPhotosListener
 * attaches a new adapter for the first page and appends later ones. The grid's scroll listener
 * requests further pages, and mStopLoading keeps one request outstanding at a time. Without a
 * location, the fragment shows an alert and loads nothing, not even on scroll.
 */
package com.sydelin.virtualsignage.ui.fragments;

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
import com.sydelin.virtualsignage.mappers.NearByPhotosMapper;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.DisplayUtils;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;

public class NearByPhotosFragment extends BaseFragment implements View.OnClickListener{

    private ImageView mTimeIconImageView, mDistanceIconImageView, mContestIconImageView;
    private GridView mGridView;

    /**
     * mLocation  To find the location
     */
    private Location mLocation;

    /**
     * This default is overwritten by viewHandling before any adapter is built.
     */
    private int mGridItemHeight = 200;

    /**
     * the page of photos to load
     */
    private int mPage;

    /**
     * True blocks scroll loading. It is set before each request and replaced by the mapper's flag
     * in the callback.
     */
    private boolean mStopLoading = true;

    private RefugePhotosAdapter mRefugePhotosAdapter;

    /**
     * Mapper Class
     */
    private NearByPhotosMapper mNearByPhotosMapper;

    /**
     * Getting objects
     */
    private PreferencesManager mPreferencesManager;
    private DisplayUtils mDisplayUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Run here so the mapper and DisplayUtils exist before onViewCreated uses them.
        initializeObjects();
        return inflater.inflate(R.layout.new_fragment_refuge_photos, container, false);
    }

    private void initializeObjects(){
        mPreferencesManager = new PreferencesManager(getActivity());
        mDisplayUtils = new DisplayUtils(getActivity());
        mNearByPhotosMapper = new NearByPhotosMapper(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeTopBar(view);
        findViewsAndSetListeners(view);
        viewHandling();

        getPhotosData();
    }

    /**
     * Resets paging, marks the time icon active and the distance icon disabled, then requests page
     * 1.
     */
    private void getPhotosData(){
        mPage = 1;
        mStopLoading = true;
        // set the time Icon as activated (button)
        mTimeIconImageView.setBackgroundResource(R.drawable.photos_time_active);
        // set the distance icon as disable (image view)
        mDistanceIconImageView.setBackgroundResource(R.drawable.photos_distance_disable);

        // get the location object from the main activity
        mLocation = ((MainActivity) getActivity()).getLocation();
        // Without a location, only the alert is shown. mStopLoading stays true, so scrolling never
        // loads anything either.
        if(mLocation != null) {

            double latitude = mLocation.getLatitude();
            double longitude = mLocation.getLongitude();

            mNearByPhotosMapper.getRefugePhotos(mPreferencesManager.getRefugeId(), mPage, latitude, longitude, mNearByPhotosListener);

        } else {
            MyApplication.getInstance().showAlert(getString(R.string.photos_gps));
        }
    }

    private void viewHandling(){

        //----Setting Grid Items----
        Float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics());

        mGridView.setHorizontalSpacing(spacing.intValue());
        mGridView.setVerticalSpacing(spacing.intValue());
        mGridView.setNumColumns(Constants.GRID_COLUMN_NUMBER);
        mGridView.setPadding(spacing.intValue(), spacing.intValue(), spacing.intValue(), 0);

        int gridWidth = mDisplayUtils.getDisplayWidth();
        // Subtracts four spacings (two paddings and the gaps) and divides by the column count.
        // Example: a width of 1080, spacing of 30 and 3 columns give (1080 - 120) / 3 = 320.
        mGridItemHeight = (gridWidth - (spacing.intValue() * 4)) / Constants.GRID_COLUMN_NUMBER;
    }

    private void findViewsAndSetListeners(View view){

        mTimeIconImageView = (ImageView)view.findViewById(R.id.photos_time_icon);
        mDistanceIconImageView = (ImageView)view.findViewById(R.id.photos_distance_icon);
        mContestIconImageView = (ImageView)view.findViewById(R.id.photos_contest_icon);
        mGridView = (GridView)view.findViewById(R.id.photos_grid_view);


        mTimeIconImageView.setOnClickListener(this);
        mDistanceIconImageView.setOnClickListener(this);

        mGridView.setOnScrollListener(mGridScrollListener);
        mGridView.setOnItemClickListener(mGridItemClickListener);
    }


    /**
     * OnScrollListener for the photos grid view (loads the next page)
     */
    private AbsListView.OnScrollListener mGridScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // AbsListView also calls this during layout, so the guard keeps it from firing
            // requests before the first page has answered.
            if (!mStopLoading) {
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    // Paging state changes only when a request really goes out; without a
                    // location, the page number stays put.
                    if(mLocation != null) {
                        mStopLoading = true;
                        mPage++;

                        double latitude = mLocation.getLatitude();
                        double longitude = mLocation.getLongitude();

                        mNearByPhotosMapper.getRefugePhotos(mPreferencesManager.getRefugeId(), mPage, latitude, longitude, mNearByPhotosListener);
                    }
                }
            }
        }
    };


    /**
     * Interface callback to detect the mapper data
     */
    private NearByPhotosMapper.NearByPhotosListener mNearByPhotosListener = new NearByPhotosMapper.NearByPhotosListener() {
        @Override
        public void onTaskCompleted(ArrayList<RefugePhoto> refugePhotos, boolean stopLoading) {

            mStopLoading = stopLoading;

            if(refugePhotos.size() > 0){
                if(mPage == 1){
                    // Built with the height from viewHandling, which has already run because
                    // onViewCreated calls it before getPhotosData.
                    mRefugePhotosAdapter = new RefugePhotosAdapter(getActivity(), mGridItemHeight);
                    mRefugePhotosAdapter.addAll(refugePhotos);
                    mGridView.setAdapter(mRefugePhotosAdapter);
                }
                else {
                    mRefugePhotosAdapter.addAll(refugePhotos);
                }
            }
            else{
                // An empty later page leaves the grid as it is; only an empty first page shows the
                // alert.
                if(mPage == 1){
                    MyApplication.getInstance().showAlert(getString(R.string.no_network));
                }
            }
        }
    };

    /**
     * Grid View Item click listener (opens the photo details)
     */
    private AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
           // Passes the full loaded list, the tapped position and a fixed string label to the
           // details screen.
           Navigator.navigateToPhotoDetailsFragment(getActivity(), mRefugePhotosAdapter.getAllItems(), position, "RefugeWidePhotosFragment");
        }
    };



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
        // Only the time icon has a case. Clicks on the distance icon reach this method but do
        // nothing.
        switch (v.getId()){
            case R.id.photos_time_icon:
                Navigator.navigateToRefugeWidePhotosFragment(getActivity());
                break;
        }
    }
}
