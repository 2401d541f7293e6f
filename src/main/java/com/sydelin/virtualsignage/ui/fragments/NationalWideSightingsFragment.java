/*
 * Shows a paged, time-ordered list of national sightings in a RecyclerView, fetched through
 * NationalWideSightingsMapper with the host activity's location, or "0"/"0" when there is none.
 * callTimerClick requests page 1. The scroll listener asks for the next page once the last item is
 * on screen. mNationalSightingsListener receives every page, attaches a fresh adapter on page 1
 * and appends later pages. The shared mStopLoading and mPage fields keep one request in flight at
 * a time. Because onAttach registers the fragment with MainActivity, updateListView can push
 * changed counts for a single tip into the visible list.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.NationalSightingsFeedAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.interfaces.FieldTipMainToListCommunicator;
import com.sydelin.virtualsignage.mappers.NationalWideSightingsMapper;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.DividerItemDecoration;

import java.util.ArrayList;

public class NationalWideSightingsFragment extends BaseFragment implements FieldTipMainToListCommunicator {


    private RecyclerView mFieldTipsRecyclerView;
    private NationalSightingsFeedAdapter mNationalSightingsAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private String mOrder;

    /**
     * Page 1 is reset by callTimerClick and raised by the scroll listener before each further
     * request; the callback compares against 1 to decide between building a new adapter and
     * appending.
     */
    private Integer mPage = 1;

    /**
     * mLocation : to find the location
     */
    private Location mLocation;

    /**
     * While true, scrolling requests nothing. It starts true, so no page beyond the first loads
     * until the first callback hands over the mapper's flag.
     */
    private boolean mStopLoading = true;

    /**
     * Mapper that loads the national wide sightings
     */
    private NationalWideSightingsMapper mNationalWideSightingsMapper;



    /**
     * RecyclerView onScroll listener for the sightings feed (loads the next page)
     */
    private RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Example: 5 attached rows starting at position 15 in a list of 20 give 5 + 15 >= 20,
            // so page 2 is requested.
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = mLinearLayoutManager.getItemCount();
            int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            if (!mStopLoading) {
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    // Set before the request so the many onScrolled calls that follow cannot issue
                    // the same page twice; only the callback clears it again.
                    mStopLoading = true;
                    mPage++;

                    if(mLocation != null) {
                        String myLatitude = Double.valueOf(mLocation.getLatitude()).toString();
                        String myLongitude = Double.valueOf(mLocation.getLongitude()).toString();

                        // call the loading mapper
                        mNationalWideSightingsMapper.getNationalWideSightings(mPage, myLatitude, myLongitude, mOrder, mNationalSightingsListener);
                    }
                    else{
                        // Without a location, both coordinates are sent as the string "0".
                        mNationalWideSightingsMapper.getNationalWideSightings(mPage, "0", "0", mOrder, mNationalSightingsListener);
                    }

                }
            }
        }
    };

    /**
     * The Mapper Listener callback (National Wide Sightings)
     */
    private NationalWideSightingsMapper.NationalSightingsListener mNationalSightingsListener =
            new NationalWideSightingsMapper.NationalSightingsListener() {
                @Override
                public void onTaskCompleted(ArrayList<FieldTip> fieldTipsList, boolean stopLoading) {
                    // The mapper's flag decides whether a later scroll may load more, even when
                    // this page came back empty.
                    mStopLoading = stopLoading;
                    if (fieldTipsList.size() > 0) {
                        if(mPage == 1){
                            // Replaces the adapter created in onViewCreated, so the list shown
                            // always starts from this first page.
                            mNationalSightingsAdapter = new NationalSightingsFeedAdapter (MyApplication.getInstance().getCurrentActivityContext());

                            // set the location if it is not null
                            mNationalSightingsAdapter.setLocation(mLocation);

                            mNationalSightingsAdapter.addAll(fieldTipsList);

                            // The RecyclerView gets an adapter only here, so it stays blank until
                            // a non-empty first page arrives.
                            mFieldTipsRecyclerView.setAdapter(mNationalSightingsAdapter);
                        }
                        else {
                            mNationalSightingsAdapter.addAll(fieldTipsList);
                        }

                    } else {
                        // An empty later page is ignored silently; only an empty first page raises
                        // the alert.
                        if(mPage == 1){
                            MyApplication.getInstance().showAlert(getString(R.string.no_network));
                        }
                    }
                }
            };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_national_wide_sightings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //----Initializing objects----
        mNationalWideSightingsMapper = new NationalWideSightingsMapper(getActivity());
        // Created early so that callTimerClick's clear() and updateListView have a non-null
        // adapter before any page has arrived.
        mNationalSightingsAdapter = new NationalSightingsFeedAdapter(getActivity());

        //----Setting listeners----
        initializeTopBar(view);
        findViewsAndSetListeners(view);
        setBackgroundImages();

        // Must follow findViewsAndSetListeners, because the callback sets the adapter on
        // mFieldTipsRecyclerView.
        callTimerClick();
    }

    private void findViewsAndSetListeners(View view){

        mFieldTipsRecyclerView = (RecyclerView) view.findViewById(R.id.national_wide_sightings_recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFieldTipsRecyclerView.setLayoutManager(mLinearLayoutManager);
        mFieldTipsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_view_divider_padding));

        //-----Setting scroll listeners-----
        mFieldTipsRecyclerView.addOnScrollListener(mRecyclerScrollListener);
    }

    @Override
    public void onAttach(Context context)
    {
        // The cast assumes the host is MainActivity; any other host throws ClassCastException.
        super.onAttach(context);
        ((MainActivity)context).mFieldTipMainToListCommunicator = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        setBottomLayoutVisibility(View.VISIBLE);
        setFragmentTitle(getResources().getString(R.string.national_sightings));
        setGameIconVisibility();
    }

    /**
     * Starts the time-ordered list over: back to page 1, loading blocked until the callback, old
     * items cleared, location read again.
     */
    private void callTimerClick(){

        mPage = 1;
        mStopLoading = true;
        mOrder = "time";
        mNationalSightingsAdapter.clear();

        mLocation = ((MainActivity) getActivity()).getLocation();
        if(mLocation != null) {
            String myLatitude = Double.valueOf(mLocation.getLatitude()).toString();
            String myLongitude = Double.valueOf(mLocation.getLongitude()).toString();

            // call the mapper and get the wide sightings
            mNationalWideSightingsMapper.getNationalWideSightings(mPage, myLatitude, myLongitude, mOrder, mNationalSightingsListener);
        }
        else{
            // find the national wide sighting
            mNationalWideSightingsMapper.getNationalWideSightings(mPage, "0", "0", mOrder, mNationalSightingsListener);
        }
    }

    @Override
    public void updateListView(FieldTip fieldTip) {

        // Does nothing for a null tip or an empty list. Otherwise it scans every item and updates
        // each one whose id matches, so duplicates are all refreshed.
        ArrayList<FieldTip> fieldTipsList = mNationalSightingsAdapter.getAllItems();
        if(fieldTip != null && fieldTipsList != null && fieldTipsList.size() != 0) {

            for(int index=0; index < fieldTipsList.size(); index++){
                if(fieldTipsList.get(index).getId().equals(fieldTip.getId())){
                    // Copies only the helpful and inappropriate values and redraws just that row.
                    mNationalSightingsAdapter.getItem(index).setHelpful(fieldTip.getHelpful());
                    mNationalSightingsAdapter.getItem(index).setInappropriate(fieldTip.getInappropriate());
                    mNationalSightingsAdapter.notifyItemChanged(index);
                }
            }
        }
    }
}
