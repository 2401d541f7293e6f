/*
 * Shows the user's passport: a horizontal list of purchased refuges read from the local database
 * and, for signed-in users, a count and a vertical list of collected bird names. onCreateView
 * prepares the helpers and layout managers. onViewCreated then finds the views, wires the
 * listeners, loads data with setData and shows it with setDataToRecyclerViews, and finally starts
 * the photo and field-tip upload services. The refuge list starts in alphabetical order, and the
 * two buttons re-sort mPurchasedRefugesList in place and attach a new adapter, so positions in the
 * click listener match the list. Tapping a refuge stores it as the current refuge in preferences
 * and opens sign-in for guests or the refuge details for everyone else.
 */
package com.sydelin.virtualsignage.ui.fragments;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.HorizontalRefugeListAdapter;
import com.sydelin.virtualsignage.adapters.MyPassportBirdsAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyBirds;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.dao.OtherRefugesDao;
import com.sydelin.virtualsignage.db.operations.MyBirdsOperations;
import com.sydelin.virtualsignage.mappers.RefugeDataMapper;
import com.sydelin.virtualsignage.pojo.HorizontalRefugeBean;
import com.sydelin.virtualsignage.services.UploadFieldTipsService;
import com.sydelin.virtualsignage.services.UploadPhotosService;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.DisplayUtils;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;
import com.sydelin.virtualsignage.utils.RecyclerItemClickListener;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyPassportFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton mAlphabetImageButton, mDistanceImageButton;
    private RelativeLayout mBirdCountRelativeLayout;
    private ImageView mBirdCountImageView, mCenterTextImageView;
    private TextView mBirdCountTextView;
    private RecyclerView mBirdsRecyclerView, mHorizontalRefugeRecyclerView;
    /**
     * setData fills this on each view creation. The adapters and the click listener all index this
     * one list, so sorting it in place keeps their positions in step.
     */
    private ArrayList<HorizontalRefugeBean> mPurchasedRefugesList;
    /**
     * Stays null for guests and for users with no bird row; it can be an empty list when the
     * stored name string is empty.
     */
    private ArrayList<String> mMyBirdsList;
    private DisplayUtils mDisplayUtils;

    private PreferencesManager mPreferencesManager;
    private DaoSession mDaoSession;
    private MyBirdsOperations myBirdsOperations;

    private LinearLayoutManager mVerticalLinearLayoutManager, mHorizontalLinearLayoutManager;
    private MyPassportBirdsAdapter mBirdsAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Helpers and layout managers are made before inflation so that initializeViews can hand
        // the managers to the RecyclerViews in onViewCreated.
        initializeVariable();
        return inflater.inflate(R.layout.new_fragment_my_profile, container, false);
    }

    private void initializeVariable() {
        mPreferencesManager = new PreferencesManager(getActivity());
        mDisplayUtils = new DisplayUtils(getActivity());
        mDaoSession = MyApplication.getDaoMaster().newSession();
        myBirdsOperations = new MyBirdsOperations(getActivity());
        // A LinearLayoutManager can serve only one RecyclerView, so each list gets its own
        // instance.
        mVerticalLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mHorizontalLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeTopBar(view);

        // Views must be found before setListeners and setData, which both use them. setData must
        // run before setDataToRecyclerViews, which reads the lists it fills.
        initializeViews(view);
        setListeners();

        setData();
        setDataToRecyclerViews();

        // Both upload services are started on every view creation, whether or not the user is
        // signed in.
        Intent photosIntent = new Intent(getActivity(), UploadPhotosService.class);
        getActivity().startService(photosIntent);

        Intent fieldTipsIntent = new Intent(getActivity(), UploadFieldTipsService.class);
        getActivity().startService(fieldTipsIntent);
    }

    private void setDataToRecyclerViews() {

        // Starts in alphabetical mode: the A-Z button shows disabled and cannot be clicked, so
        // only the distance sort can be chosen next.
        mAlphabetImageButton.setBackgroundResource(R.drawable.a_z_disable);
        mDistanceImageButton.setBackgroundResource(R.drawable.photos_distance_active);

        mAlphabetImageButton.setClickable(false);
        mDistanceImageButton.setClickable(true);

        if (mPurchasedRefugesList.size() > 0) {
            Collections.sort(mPurchasedRefugesList, mAlphabetComparator);
            mHorizontalRefugeRecyclerView.setAdapter(new HorizontalRefugeListAdapter(getActivity(), mPurchasedRefugesList));
        } else {
            // With no purchased refuges no adapter is set, and the row height is set to a third of
            // the display width minus 5; a width of 1000 gives 1000 / 3 - 5 = 328 with integer
            // division.
            ViewGroup.LayoutParams params = mHorizontalRefugeRecyclerView.getLayoutParams();
            DisplayUtils displayUtils = new DisplayUtils(getActivity());
            params.height = (displayUtils.getDisplayWidth()) / 3 - 5;
            mHorizontalRefugeRecyclerView.setLayoutParams(params);
        }


        // mMyBirdsList is null when no user is signed in or the user has no bird row.
        if (mMyBirdsList != null) {
            // Only a non-empty name list gets an adapter; an empty one leaves the bird list
            // without an adapter.
            if (mMyBirdsList.size() > 0) {
                mBirdsRecyclerView.setVisibility(View.VISIBLE);
                mBirdsAdapter = new MyPassportBirdsAdapter();
                mBirdsAdapter.addAll(mMyBirdsList);
                mBirdsRecyclerView.setAdapter(mBirdsAdapter);
            }
        }
    }

    private void setData() {

        // Cleared so a view created again does not show the names of an earlier load.
        mMyBirdsList = null;
        // Guests see none of the bird count views and no bird list.
        if (mPreferencesManager.getUserId() == Constants.GUEST_USER_ID) {
            mBirdCountImageView.setVisibility(View.GONE);
            mBirdCountTextView.setVisibility(View.GONE);
            mBirdCountRelativeLayout.setVisibility(View.GONE);
            mCenterTextImageView.setVisibility(View.GONE);

            mBirdsRecyclerView.setVisibility(View.GONE);
        } else {
            mBirdCountImageView.setVisibility(View.VISIBLE);
            mBirdCountTextView.setVisibility(View.VISIBLE);
            mBirdCountRelativeLayout.setVisibility(View.VISIBLE);
            mCenterTextImageView.setVisibility(View.VISIBLE);

            mBirdsRecyclerView.setVisibility(View.VISIBLE);

            // Only the first returned row is used; any further rows for the same user are ignored.
            List<MyBirds> myBirdsList = myBirdsOperations.getBirdsListOfUser(mPreferencesManager.getUserId());

            if (myBirdsList.size() > 0) {
                setBirdsRecyclerViewData(myBirdsList.get(0));
            } else {
                // With no row the count reads 0 and mMyBirdsList stays null, so no bird adapter is
                // set.
                mBirdCountTextView.setText("0");
            }
        }


        // Refuges are loaded for guests and signed-in users alike.
        mPurchasedRefugesList = getPurchasedRefuges();
    }

    private ArrayList<HorizontalRefugeBean> getPurchasedRefuges() {
        // Without a location, distances are measured from latitude 0, longitude 0, so every refuge
        // still gets a value for the distance sort.
        Location location = ((MainActivity) getActivity()).getLocation();
        double latitude = 0;
        double longitude = 0;

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        HorizontalRefugeBean horizontalRefugeBean;
        List<OtherRefuges> otherRefugesList;
        ArrayList<HorizontalRefugeBean> horizontalRefugeArrayList = new ArrayList<>();

        OtherRefugesDao otherRefugesDao = mDaoSession.getOtherRefugesDao();
        QueryBuilder<OtherRefuges> queryBuilder = otherRefugesDao.queryBuilder();
        // IsPurchased is compared as text, so only rows holding exactly the string true match.
        queryBuilder.where(OtherRefugesDao.Properties.IsPurchased.eq("true"));
        otherRefugesList = queryBuilder.list();

        for (int i = 0; i < otherRefugesList.size(); i++) {
            horizontalRefugeBean = new HorizontalRefugeBean();
            horizontalRefugeBean.setRefugeId(otherRefugesList.get(i).getRefugeId());
            // Beans built here are never marked as future refuges.
            horizontalRefugeBean.setFutureRefuge(false);
            horizontalRefugeBean.setBackground(otherRefugesList.get(i).getBackground());
            horizontalRefugeBean.setImageUrl(otherRefugesList.get(i).getImageUrl());
            horizontalRefugeBean.setRefugeName(otherRefugesList.get(i).getName());
            horizontalRefugeBean.setSplashImage(otherRefugesList.get(i).getSplashImage());
            horizontalRefugeBean.setThumbImage(otherRefugesList.get(i).getThumbImage());
            // Boolean.valueOf gives true only for the text true, ignoring case. The downloaded
            // flag is parsed the same way, and it later decides whether tapping the refuge starts
            // a data download.
            horizontalRefugeBean.setPurchased(Boolean.valueOf(otherRefugesList.get(i).getIsPurchased()));
            horizontalRefugeBean.setDownloaded(Boolean.valueOf(otherRefugesList.get(i).getIsDataDownloaded()));
            // Here the user's position is passed first and the refuge's position second.
            horizontalRefugeBean.setDistance(MyApplication.getDistance(latitude, longitude,
                    otherRefugesList.get(i).getLatitude(), otherRefugesList.get(i).getLongitude()));

            horizontalRefugeArrayList.add(horizontalRefugeBean);
        }

        return horizontalRefugeArrayList;
    }

    private void setBirdsRecyclerViewData(MyBirds myBirds) {
        // The names are split on commas with no trimming. An empty stored string gives no names.
        mMyBirdsList = myBirds.getTotalBirdsName().isEmpty() ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(myBirds.getTotalBirdsName().split(",")));
        // Example: stored Robin,heron,Egret gives Egret, heron, Robin and a count of 3. A trailing
        // comma, as in a,b, adds no empty name, because split drops trailing empty strings.
        Collections.sort(mMyBirdsList, String.CASE_INSENSITIVE_ORDER);
        mBirdCountTextView.setText(String.valueOf(mMyBirdsList.size()));
    }

    private void setListeners() {
        // Taps are matched by position to mPurchasedRefugesList in mHorizontalRefugeClickListener.
        mHorizontalRefugeRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mHorizontalRefugeClickListener));

        mAlphabetImageButton.setOnClickListener(this);
        mDistanceImageButton.setOnClickListener(this);
    }

    private void initializeViews(View view) {

        mAlphabetImageButton = (ImageButton) view.findViewById(R.id.my_passport_alphabet_icon);
        mDistanceImageButton = (ImageButton) view.findViewById(R.id.my_passport_distance_icon);
        mBirdCountImageView = (ImageView) view.findViewById(R.id.my_passport_bird_count_image_view);
        mBirdCountTextView = (TextView) view.findViewById(R.id.my_passport_birds_count_text_view);
        mBirdCountRelativeLayout = (RelativeLayout) view.findViewById(R.id.my_passport_bird_count_relative_layout);
        mCenterTextImageView =  (ImageView) view.findViewById(R.id.my_passport_center_image_view);
        mBirdsRecyclerView = (RecyclerView) view.findViewById(R.id.my_passport_birds_recycler_view);
        mHorizontalRefugeRecyclerView = (RecyclerView) view.findViewById(R.id.my_passport_refuge_horizontal_recycler_view);

        mBirdsRecyclerView.setLayoutManager(mVerticalLinearLayoutManager);
        mBirdsRecyclerView.setHasFixedSize(true);
        mHorizontalRefugeRecyclerView.setLayoutManager(mHorizontalLinearLayoutManager);
        mHorizontalRefugeRecyclerView.setHasFixedSize(true);

    }

    @Override
    public void onStart() {
        super.onStart();
        setBackgroundImages();
        setFragmentTitle(getString(R.string.my_passport));
        setBottomLayoutVisibility(View.VISIBLE);
        setGameIconVisibility();
    }

    @Override
    public void onClick(View v) {
        // The pressed button becomes unclickable and the other becomes clickable, so each press
        // switches mode and a repeat press cannot re-sort.
        switch (v.getId()) {
            case R.id.my_passport_alphabet_icon:
                mAlphabetImageButton.setBackgroundResource(R.drawable.a_z_disable);
                mDistanceImageButton.setBackgroundResource(R.drawable.photos_distance_active);

                mAlphabetImageButton.setClickable(false);
                mDistanceImageButton.setClickable(true);

                if (mPurchasedRefugesList.size() > 0) {
                    // The list is sorted in place before the new adapter is made, which keeps the
                    // list and the adapter in the same order.
                    Collections.sort(mPurchasedRefugesList, mAlphabetComparator);
                    mHorizontalRefugeRecyclerView.setAdapter(new HorizontalRefugeListAdapter(getActivity(), mPurchasedRefugesList));
                }

                break;
            case R.id.my_passport_distance_icon:
                // In distance mode the A-Z button shows its enabled image and the distance button
                // its disabled one.
                mAlphabetImageButton.setBackgroundResource(R.drawable.a_z);
                mDistanceImageButton.setBackgroundResource(R.drawable.photos_distance_disable);

                mAlphabetImageButton.setClickable(true);
                mDistanceImageButton.setClickable(false);

                if (mPurchasedRefugesList.size() > 0) {
                    // Distances were computed when the list was loaded, so the order does not
                    // follow later location changes.
                    Collections.sort(mPurchasedRefugesList, mDistanceSortComparator);
                    mHorizontalRefugeRecyclerView.setAdapter(new HorizontalRefugeListAdapter(getActivity(), mPurchasedRefugesList));
                }


                break;
        }
    }

    /**
     * Orders refuges nearest first by the distance stored on each bean; ties keep their previous
     * order because Collections.sort is stable.
     */
    private Comparator<? super HorizontalRefugeBean> mDistanceSortComparator = new Comparator<HorizontalRefugeBean>() {
        @Override
        public int compare(HorizontalRefugeBean lhs, HorizontalRefugeBean rhs) {
            // getDistance() must not be null.
            return lhs.getDistance().compareTo(rhs.getDistance());
        }
    };

    /**
     * Uses String.compareTo, which is case-sensitive: uppercase letters sort before lowercase, so
     * Zion comes before alpha. A null name throws.
     */
    private Comparator<? super HorizontalRefugeBean> mAlphabetComparator = new Comparator<HorizontalRefugeBean>() {
        @Override
        public int compare(HorizontalRefugeBean lhs, HorizontalRefugeBean rhs) {
            return lhs.getRefugeName().compareTo(rhs.getRefugeName());
        }
    };

    /*
       RecyclerView item click listener for the horizontal refuge list
    */
    private RecyclerItemClickListener.OnItemClickListener mHorizontalRefugeClickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // The position indexes mPurchasedRefugesList, which matches the adapter because both
            // sort paths reorder that list before the adapter is made.
            HorizontalRefugeBean refuge = mPurchasedRefugesList.get(position);

            // The tapped refuge becomes the current one in preferences before the side navigation
            // is refreshed and the next screen opens.
            mPreferencesManager.updateRefugeId(refuge.getRefugeId());
            mPreferencesManager.updateRefugeName(refuge.getRefugeName());

            ((MainActivity) getActivity()).setSideNavigation();

            MyApplication.getInstance().initializeTransparentPaths(refuge.getBackground(), refuge.getImageUrl(),
                    refuge.getSplashImage());

            // Guests are sent to sign-in even though the refuge has already been stored as
            // current.
            if (mPreferencesManager.getUserId() == Constants.GUEST_USER_ID) {
                Navigator.navigateToSignInFragment(getActivity());
            } else {
                Navigator.navigateToMyPassportRefugeDetailsFragment(getActivity(), refuge);
            }

            // A download is started only for refuges not yet marked downloaded, and it is started
            // after navigation has been requested.
            if (!refuge.getDownloaded()) {
                new RefugeDataMapper(getActivity()).downloadRefugeData(null, refuge.getRefugeId(), false);
            }


        }
    };


}
