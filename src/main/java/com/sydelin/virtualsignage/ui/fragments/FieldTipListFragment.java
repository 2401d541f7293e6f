/*
 * Shows a paged list of field tips for the stored refuge id, ordered by time or by distance, and
 * loads further pages as the user scrolls to the end. The time and distance buttons reset the
 * shared paging state (mPage, mStopLoading, mOrder) and clear the list. FieldTipsMapper hands each
 * page back through mFieldTipListener, which builds a new adapter for page 1 and appends later
 * pages to it. onAttach registers the fragment on MainActivity so the activity can push a changed
 * tip back through updateListView, and onViewCreated starts with a time-ordered load and starts
 * UploadFieldTipsService.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.FieldTipsListAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.interfaces.FieldTipMainToListCommunicator;
import com.sydelin.virtualsignage.mappers.FieldTipsMapper;
import com.sydelin.virtualsignage.services.UploadFieldTipsService;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.DividerItemDecoration;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;
import com.sydelin.virtualsignage.utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class FieldTipListFragment extends BaseFragment implements FieldTipMainToListCommunicator {

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mFieldTipsRecyclerView;
    private ImageButton mTimerImageButton, mDistanceImageButton;
    private FieldTipsMapper mFieldTipsMapper;
    private PreferencesManager mPreferencesManager;
    private FieldTipsListAdapter mFieldTipsAdapter;
    private Location mLocation;
    /**
     * True while distance order is selected; each button's handler acts only when switching away
     * from the other order, so tapping the already active order does nothing.
     */
    private boolean isDistanceActive = false;
    /**
     * Page number sent with each request; reset to 1 on every order change and raised by one
     * before each scroll-triggered request, and the listener uses page 1 to decide whether the
     * adapter is rebuilt.
     */
    private Integer mPage = 1;
    private String mOrder;
    /**
     * Blocks scroll loading; set true before every request so scrolling can't fire another one,
     * then replaced by the mapper's stopLoading flag when a page arrives.
     */
    private boolean mStopLoading = true;
    /**
     * Scroll metrics refreshed on every onScrolled call.
     */
    private int mVisibleItemCount, mTotalItemCount, mFirstVisibleItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_field_tips_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFieldTipsMapper = new FieldTipsMapper(getActivity());
        mPreferencesManager = new PreferencesManager(getActivity());
        mFieldTipsAdapter = new FieldTipsListAdapter(getActivity());

        initializeTopBar(view);
        findViewsAndSetListeners(view);
        setBackgroundImages();
        // Must follow findViewsAndSetListeners, because callTimerClick sets both buttons'
        // backgrounds and clears the adapter.
        callTimerClick();

        // The upload service is started each time the view is created.
        Intent uploadService = new Intent(getActivity(), UploadFieldTipsService.class);
        getActivity().startService(uploadService);
    }

    private void findViewsAndSetListeners(View view) {
        mTimerImageButton = (ImageButton) view.findViewById(R.id.field_tips_time_icon);
        mDistanceImageButton = (ImageButton) view.findViewById(R.id.field_tips_distance_icon);
        mFieldTipsRecyclerView = (RecyclerView) view.findViewById(R.id.field_tips_list_view);

        mTimerImageButton.setOnClickListener(mTimerClickListener);
        mDistanceImageButton.setOnClickListener(mDistanceClickListener);

        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFieldTipsRecyclerView.setLayoutManager(mLinearLayoutManager);
        mFieldTipsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_view_divider_padding));
        mFieldTipsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerItemClickListener));
        mFieldTipsRecyclerView.addOnScrollListener(mRecyclerScrollListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainActivity) context).mFieldTipMainToListCommunicator = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        setBottomLayoutVisibility(View.VISIBLE);
        setFragmentTitle(getResources().getString(R.string.field_tips));
        setGameIconVisibility();
    }

    private View.OnClickListener mTimerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored when time order is already selected.
            if (isDistanceActive) {
                callTimerClick();
            }
        }
    };

    /**
     * Resets paging to page 1 in time order and requests it, using MainActivity's current
     * location; without one, "0" is sent for both latitude and longitude so the time-ordered
     * request still goes out.
     */
    private void callTimerClick() {
        isDistanceActive = false;
        mPage = 1;
        mStopLoading = true;
        mOrder = "time";
        mTimerImageButton.setBackgroundResource(R.drawable.photos_time_disable);
        mDistanceImageButton.setBackgroundResource(R.drawable.photos_distance_active);
        mFieldTipsAdapter.clear();
        mLocation = ((MainActivity) getActivity()).getLocation();
        if (mLocation != null) {
            // Coordinates are sent as decimal strings, e.g. 45.5 becomes "45.5".
            String lati = Double.valueOf(mLocation.getLatitude()).toString();
            String longi = Double.valueOf(mLocation.getLongitude()).toString();
            mFieldTipsMapper.getFieldTips(mPreferencesManager.getRefugeId(), mPage, lati, longi, mOrder, mFieldTipListener);
        } else {
            mFieldTipsMapper.getFieldTips(mPreferencesManager.getRefugeId(), mPage, "0", "0", mOrder, mFieldTipListener);
        }
    }

    private View.OnClickListener mDistanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isDistanceActive) {
                isDistanceActive = true;
                mPage = 1;
                mStopLoading = true;
                mOrder = "distance";
                mTimerImageButton.setBackgroundResource(R.drawable.photos_time_active);
                mDistanceImageButton.setBackgroundResource(R.drawable.photos_distance_disable);
                // Only resets state and asks MainActivity for a location, tagged with this
                // fragment's name; no tips are requested here, and distanceClicked is the method
                // in this class that requests the distance-ordered page.
                mFieldTipsAdapter.clear();

                ((MainActivity) getActivity()).requestForLocation("FieldTipListFragment");
            }
        }
    };

    /**
     * Requests the current page in the current order with MainActivity's location; unlike the time
     * path it sends nothing when no location is available and shows an alert instead.
     */
    public void distanceClicked() {
        mLocation = ((MainActivity) getActivity()).getLocation();
        if (mLocation != null) {
            String lati = Double.valueOf(mLocation.getLatitude()).toString();
            String longi = Double.valueOf(mLocation.getLongitude()).toString();
            mFieldTipsMapper.getFieldTips(mPreferencesManager.getRefugeId(), mPage, lati, longi, mOrder, mFieldTipListener);
        } else {
            MyApplication.getInstance().showAlert(getString(R.string.fieldtip_location));
        }
    }

    private RecyclerItemClickListener.OnItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Opens the detail screen for the tapped row's tip, passing this fragment's name as
            // the caller tag.
            Navigator.navigateToDetailedFieldTipFragment(getActivity(), mFieldTipsAdapter.getItem(position), "FieldTipListFragment");
        }
    };


    private RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Load trigger: visible child count plus first visible position reaching the total
            // means the last row is on screen. Example: 5 rows visible from position 15 of 20
            // gives 20 >= 20, so the next page is requested.
            mVisibleItemCount = recyclerView.getChildCount();
            mTotalItemCount = mLinearLayoutManager.getItemCount();
            mFirstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            if (!mStopLoading) {
                if ((mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                    // Set before the request so further scroll events can't request the same page
                    // again before the result arrives.
                    mStopLoading = true;
                    mPage++;
                    // Reuses the location stored by the last callTimerClick or distanceClicked, so
                    // later pages are fetched with the same coordinates as page 1.
                    if (mLocation != null) {
                        String lati = Double.valueOf(mLocation.getLatitude()).toString();
                        String longi = Double.valueOf(mLocation.getLongitude()).toString();
                        mFieldTipsMapper.getFieldTips(mPreferencesManager.getRefugeId(), mPage, lati, longi, mOrder, mFieldTipListener);
                    } else {
                        mFieldTipsMapper.getFieldTips(mPreferencesManager.getRefugeId(), mPage, "0", "0", mOrder, mFieldTipListener);
                    }
                }
            }
        }
    };

    private FieldTipsMapper.FieldTipMapperListener mFieldTipListener = new FieldTipsMapper.FieldTipMapperListener() {
        @Override
        public void onTaskCompleted(ArrayList<FieldTip> fieldTipsList, boolean stopLoading) {
            // Takes the mapper's flag; false lets the next scroll to the end request another page.
            mStopLoading = stopLoading;
            if (fieldTipsList.size() > 0) {
                if (mPage == 1) {
                    // Page 1 gets a fresh adapter carrying mLocation and replaces the one on the
                    // RecyclerView; later pages append to that adapter.
                    mFieldTipsAdapter = new FieldTipsListAdapter(getActivity());
                    mFieldTipsAdapter.setLocation(mLocation);
                    mFieldTipsAdapter.addAll(fieldTipsList);
                    mFieldTipsRecyclerView.setAdapter(mFieldTipsAdapter);
                } else {
                    mFieldTipsAdapter.addAll(fieldTipsList);
                }
            } else {
                // An empty later page is silent; only an empty first page alerts, with the
                // no-network message when offline and the no-tips message otherwise.
                if (mPage == 1) {
                    if (!MyApplication.getInstance().isConnectedToInterNet()) {
                        MyApplication.getInstance().showAlert(getString(R.string.no_network));
                    } else {
                        MyApplication.getInstance().showAlert(getString(R.string.no_field_tips));
                    }
                }
            }
        }
    };

    @Override
    public void updateListView(FieldTip fieldTip) {
        // Copies the helpful and inappropriate values of a tip changed elsewhere onto every list
        // entry with the same id and refreshes those rows; a null tip or an empty list changes
        // nothing.
        ArrayList<FieldTip> fieldTipsList = mFieldTipsAdapter.getAllItems();
        if (fieldTip != null && fieldTipsList != null && fieldTipsList.size() != 0) {
            for (int i = 0; i < fieldTipsList.size(); i++) {
                if (fieldTipsList.get(i).getId().equals(fieldTip.getId())) {
                    mFieldTipsAdapter.getItem(i).setHelpful(fieldTip.getHelpful());
                    mFieldTipsAdapter.getItem(i).setInappropriate(fieldTip.getInappropriate());
                    mFieldTipsAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
