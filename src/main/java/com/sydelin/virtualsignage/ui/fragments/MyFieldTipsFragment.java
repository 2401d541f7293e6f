/*
 * Shows the signed-in user's own field tips for one refuge, read from the local database, in a
 * list that switches between load order and nearest-first order. onCreateView reads the refuge id
 * from the arguments. onViewCreated builds the helpers and views and then runs callTimerClick,
 * which rebuilds mFieldTipsList from the database through getMyFieldTips and
 * addDbFieldTipToFieldTip and shows it in a new adapter. The distance button sorts that same list
 * by the distance stored on each tip at load time and swaps in a new adapter, while the timer
 * button reloads from the database. isDistanceActive records which mode is showing, so pressing
 * the button for the current mode does nothing.
 */
package com.sydelin.virtualsignage.ui.fragments;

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
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyFieldTips;
import com.sydelin.virtualsignage.db.operations.MyFieldTipsOperations;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.mappers.FieldTipsMapper;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.DividerItemDecoration;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;
import com.sydelin.virtualsignage.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyFieldTipsFragment extends BaseFragment {

    private ImageButton mTimerImageButton, mDistanceImageButton;
    private RecyclerView mFieldTipsRecyclerView;
    private PreferencesManager mPreferencesManager;

    /**
     * Taken from MainActivity on each load and again on entering distance mode; it may be null,
     * and then distances are measured from latitude 0, longitude 0.
     */
    private Location mLocation;
    /**
     * false means the list is in load order (timer mode) and true means it is sorted by distance;
     * both click listeners check it so that a repeat press of the active mode's button is ignored.
     */
    private boolean isDistanceActive = false;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * A new list is made on each timer-mode load and the distance mode sorts it in place, so it
     * holds what the current adapter was filled from.
     */
    private ArrayList<FieldTip> mFieldTipsList;
    /**
     * Stays -1 when the arguments carry no refugeId key; the value goes unchanged into the
     * database query.
     */
    private int mRefugeId = -1;

    private DaoSession mDaoSession;
    private MyFieldTipsOperations myFieldTipsOperations;

    private FieldTipsListAdapter mFieldTipsAdapter;
    private FieldTipsMapper mFieldTipsMapper;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {


        // getArguments() must return a bundle here, because containsKey is called on it without a
        // null check.
        Bundle bundle = getArguments();
        if (bundle.containsKey("refugeId")) {
            mRefugeId = bundle.getInt("refugeId");
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.new_fragment_field_tips_list, container, false);
    }


    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPreferencesManager = new PreferencesManager(getActivity());
        mDaoSession = MyApplication.getDaoMaster().newSession();

        myFieldTipsOperations = new MyFieldTipsOperations(getActivity());
        // callTimerClick replaces this adapter when tips exist; when none exist it remains and is
        // never attached to the list.
        mFieldTipsAdapter = new FieldTipsListAdapter(getActivity());


        initializeTopBar(view);
        findViewsAndSetListeners(view);
        // Must follow findViewsAndSetListeners, since it sets the button backgrounds and the
        // RecyclerView adapter.
        callTimerClick();
    }

    private void getMyFieldTips(Integer refugeId) {
        // The location is read before the rows are converted because addDbFieldTipToFieldTip uses
        // it to fill each tip's distance.
        mLocation = ((MainActivity) getActivity()).getLocation();
        // Rows are filtered by both the refuge id and the signed-in user id from preferences, and
        // each one is appended to mFieldTipsList in the order returned.
        List<MyFieldTips> dbFieldTipList = myFieldTipsOperations.getFieldTipsListFromDB(refugeId, mPreferencesManager.getUserId());

        for (int i = 0; i < dbFieldTipList.size(); i++) {
            addDbFieldTipToFieldTip(dbFieldTipList.get(i));
        }
    }

    /**
     * Copies one database row into the FieldTip model the adapter uses and appends it to
     * mFieldTipsList. getFieldTipId, getFieldTipLat, getFieldTipLon and getInappropriate are
     * turned into strings with toString, so a null in any of them throws.
     */
    private void addDbFieldTipToFieldTip(MyFieldTips fieldTips) {
        FieldTip fieldTip = new FieldTip();
        fieldTip.setId(fieldTips.getFieldTipId().toString());
        fieldTip.setUsersId(String.valueOf(fieldTips.getUserId()));
        fieldTip.setRefugesId(String.valueOf(fieldTips.getRefugeId()));
        fieldTip.setDescription(fieldTips.getFieldDescription());
        fieldTip.setImageurl(fieldTips.getImageUrl());
        // The username comes from preferences rather than from the row, since every row was
        // selected by the current user id.
        fieldTip.setUsername(mPreferencesManager.getUserName());
        // Only the row's updated date is read, so posted, updated and created all get that one
        // value.
        fieldTip.setPostedOn(fieldTips.getUpdatedDate());
        fieldTip.setUpdatedAt(fieldTips.getUpdatedDate());
        fieldTip.setCreatedAt(fieldTips.getUpdatedDate());
        fieldTip.setLat(fieldTips.getFieldTipLat().toString());
        fieldTip.setLon(fieldTips.getFieldTipLon().toString());
        fieldTip.setInappropriate(fieldTips.getInappropriate().toString());
        // Helpful and admin are fixed values here and are not read from the row.
        fieldTip.setHelpful("");
        fieldTip.setAdmin("0");
        fieldTip.setRemoved(fieldTips.getIsRemoved()+"");
        fieldTip.setBird(fieldTips.getBird());
        fieldTip.setLikesCount(fieldTips.getLikesCount());

        // The distance is computed once here and stored, and the distance sort later reads this
        // stored value.
        if (mLocation != null) {
            fieldTip.setCalculatedDistance(MyApplication.getDistance(fieldTips.getFieldTipLat(),
                    fieldTips.getFieldTipLon(), mLocation.getLatitude(), mLocation.getLongitude()));
        } else {
            // With no location the distance is measured to latitude 0, longitude 0, so every tip
            // still gets a computed value for the sort.
            fieldTip.setCalculatedDistance(MyApplication.getDistance(fieldTips.getFieldTipLat(),
                    fieldTips.getFieldTipLon(), 0.0, 0.0));
        }
        mFieldTipsList.add(fieldTip);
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

        // Taps are routed by adapter position to mRecyclerItemClickListener below.
        mFieldTipsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerItemClickListener));
    }

    @Override
    public void onStart() {
        super.onStart();
        setBackgroundImages();
        setBottomLayoutVisibility(View.VISIBLE);
        setFragmentTitle(getResources().getString(R.string.field_tips));
        setGameIconVisibility();
    }

    /**
     * Enters load-order mode by reloading from the database into a fresh list, which also drops
     * any earlier distance sort.
     */
    private void callTimerClick() {
        isDistanceActive = false;

        // The timer button shows its disabled image and the distance button its active image,
        // marking which button can still act.
        mTimerImageButton.setBackgroundResource(R.drawable.photos_time_disable);
        mDistanceImageButton.setBackgroundResource(R.drawable.photos_distance_active);

        mFieldTipsList = new ArrayList<>();

        getMyFieldTips(mRefugeId);
        // A new adapter is built each time rather than cleared and refilled; with no tips an alert
        // is shown and whatever adapter the list already had stays on it.
        if (mFieldTipsList.size() > 0) {
            mFieldTipsAdapter = new FieldTipsListAdapter(getActivity());
            mFieldTipsAdapter.setLocation(mLocation);
            mFieldTipsAdapter.addAll(mFieldTipsList);

            mFieldTipsRecyclerView.setAdapter(mFieldTipsAdapter);
        } else {
            MyApplication.getInstance().showAlert(getString(R.string.no_field_tips));
        }

    }

    /**
     * Acts only in distance mode; pressing it while the list is already in load order does
     * nothing.
     */
    private View.OnClickListener mTimerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isDistanceActive) {
                callTimerClick();
            }
        }
    };

    /**
     * Sorts the list that is already loaded, without going back to the database.
     */
    private View.OnClickListener mDistanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isDistanceActive) {
                isDistanceActive = true;

                mTimerImageButton.setBackgroundResource(R.drawable.photos_time_active);
                mDistanceImageButton.setBackgroundResource(R.drawable.photos_distance_disable);

                // The fresh location goes to the adapter only; the order comes from the distances
                // stored at load time.
                mLocation = ((MainActivity) getActivity()).getLocation();

                // With an empty list the buttons still switch images, but no adapter is set and no
                // alert is shown.
                if (mFieldTipsList.size() > 0) {
                    Collections.sort(mFieldTipsList, mDistanceSortComparator);
                    mFieldTipsAdapter = new FieldTipsListAdapter(getActivity());
                    mFieldTipsAdapter.setLocation(mLocation);
                    mFieldTipsAdapter.addAll(mFieldTipsList);
                    mFieldTipsRecyclerView.setAdapter(mFieldTipsAdapter);
                }
            }

        }
    };

    /**
     * Equal distances keep their current order, because Collections.sort is stable.
     */
    private Comparator<? super FieldTip> mDistanceSortComparator = new Comparator<FieldTip>() {
        @Override
        public int compare(FieldTip lhs, FieldTip rhs) {
            // Example: stored distances 5.2, 1.0 and 3.4 sort to 1.0, 3.4, 5.2; a null distance
            // would throw here.
            return lhs.getCalculatedDistance().compareTo(rhs.getCalculatedDistance());
        }
    };

    /*
       RecyclerView item click listener to navigate to Detailed Field tip view.
    */
    private RecyclerItemClickListener.OnItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // getItem reads from the adapter, whose contents follow the displayed order in either
            // mode; the fragment name is passed to the navigator as a string tag.
            Navigator.navigateToDetailedFieldTipFragment(getActivity(), mFieldTipsAdapter.getItem(position), "MyFieldTipsFragment");
        }
    };
}
