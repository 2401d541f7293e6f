/*
 * Shows one refuge's page in the user's passport. The refuge id and name come from the fragment
 * arguments. The birds the user recorded there are read from the local database, sorted and listed
 * under a count, and the badge row is sized to the screen. onCreateView must run first, because it
 * builds the preference, database and layout-manager objects that onViewCreated then wires into
 * the views. Two text views act as buttons: each starts a mapper request, and the matching
 * listener field at the bottom either opens the photos screen or asks MainActivity for a location.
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
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.MyPassportBirdsAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyBirds;
import com.sydelin.virtualsignage.db.operations.MyBirdsOperations;
import com.sydelin.virtualsignage.mappers.MyProfileFieldTipsMapper;
import com.sydelin.virtualsignage.mappers.MyProfilePhotosMapper;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.DisplayUtils;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MyPassportRefugeDetailsFragment extends BaseFragment implements View.OnClickListener{

    private TextView mPhotosTextView,mFieldTipsTextView,mBirdCountTextView;
    private RecyclerView mBadgesRecyclerView,mBirdsRecyclerView;

    /**
     * These defaults stay when the arguments lack "refugeId" or "refugeName"; -1 is then passed
     * unchanged to the bird query and to both mapper requests.
     */
    private int mRefugeId=-1;
    private String mRefugeName="";

    //Objects
    private DaoSession mDaoSession;
    private MyBirdsOperations myBirdsOperations;
    private PreferencesManager mPreferencesManager;
    /**
     * There are two separate managers because a RecyclerView rejects a LayoutManager that is
     * already attached to another RecyclerView.
     */
    private LinearLayoutManager mHorizontalLinearLayoutManager,mVerticalLinearLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle, even one that lacks both keys.
        Bundle bundle =getArguments();
        if(bundle.containsKey("refugeId")){
            mRefugeId =bundle.getInt("refugeId");

        }
        if(bundle.containsKey("refugeName")){
            mRefugeName =bundle.getString("refugeName");

        }
        // This runs before inflation so the layout managers already exist when onViewCreated calls
        // initializeViews.
        initializeVariables();
        return inflater.inflate(R.layout.new_fragment_my_profile_refuge_details,container,false);
    }

    private void initializeVariables(){
        mPreferencesManager=new PreferencesManager(getActivity());
        mDaoSession= MyApplication.getDaoMaster().newSession();
        mVerticalLinearLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mHorizontalLinearLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        myBirdsOperations=new MyBirdsOperations(getActivity());

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up first because setListeners and setData dereference the fields
        // that initializeViews fills.
        initializeTopBar(view);
        initializeViews(view);
        setListeners();
        setData();
    }

    private void setListeners(){
        mPhotosTextView.setOnClickListener(this);
        mFieldTipsTextView.setOnClickListener(this);
    }

    private void setData(){
       // This fetches the single stored record for this user and refuge; null means nothing was
       // recorded there, and the count then shows "0".
       MyBirds myBirds=myBirdsOperations.getBirdsListOfUserWithRefuge(mPreferencesManager.getUserId(),mRefugeId);
        if(myBirds!=null){
            // A stored value of "a,b" gives two names; an empty string gives none.
            ArrayList<String> myBirdsList=myBirds.getRefugeBirdsName().isEmpty()?new ArrayList<String>()
                    :new ArrayList<String>(Arrays.asList(myBirds.getRefugeBirdsName().split(",")));
            // Sorting ignores case, so "heron", "Avocet", "egret" become Avocet, egret, heron;
            // names are not trimmed, so "a, b" yields " b", which sorts before any letter.
            Collections.sort(myBirdsList, String.CASE_INSENSITIVE_ORDER);
            // The count is the list size, so an empty stored string also shows 0, the same as a
            // missing record.
            mBirdCountTextView.setText(String.valueOf(myBirdsList.size()));
            MyPassportBirdsAdapter birdsAdapter=new MyPassportBirdsAdapter();
            birdsAdapter.addAll(myBirdsList);
            mBirdsRecyclerView.setAdapter(birdsAdapter);

        }else{
            mBirdCountTextView.setText("0");

        }
        // Badge row is a third of the screen width high
        ViewGroup.LayoutParams params=mBadgesRecyclerView.getLayoutParams();
        DisplayUtils displayUtils=new DisplayUtils(getActivity());
        // Integer division comes first and 5 pixels are then taken off, e.g. a 1080 px wide
        // display gives 1080 / 3 - 5 = 355.
        params.height=displayUtils.getDisplayWidth()/3 - 5;
        mBadgesRecyclerView.setLayoutParams(params);
    }

    private void initializeViews(View view){
        mPhotosTextView=(TextView)view.findViewById(R.id.my_profile_refuge_details_photos_text_view);
        mFieldTipsTextView=(TextView)view.findViewById(R.id.my_profile_refuge_details_field_tips_text_view);
        mBadgesRecyclerView=(RecyclerView)view.findViewById(R.id.my_profile_refuge_details_horizontal_recycler_view);
        mBirdCountTextView=(TextView)view.findViewById(R.id.my_profile_refuge_details_birds_count_text_view);
        mBirdsRecyclerView=(RecyclerView)view.findViewById(R.id.my_profile_refuge_details_birds_recycler_view);
        mBirdsRecyclerView.setLayoutManager(mVerticalLinearLayoutManager);
        // A fixed size tells RecyclerView that changes to the adapter contents do not change its
        // own dimensions, so it can skip re-measuring itself.
        mBirdsRecyclerView.setHasFixedSize(true);
        mBadgesRecyclerView.setLayoutManager(mHorizontalLinearLayoutManager);
        mBadgesRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, including a return from the back stack, so the title and bars
        // are set again each time the page reappears.
        setBackgroundImages();
        setGameIconVisibility();
        setFragmentTitle(mRefugeName);
        setBottomLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_profile_refuge_details_photos_text_view:
                MyProfilePhotosMapper myProfilePhotosMapper=new MyProfilePhotosMapper(getActivity());
                // The request runs inside the mapper; only when it completes does
                // mProfilePhotosListener open the photos screen.
                myProfilePhotosMapper.getProfilePhotos(mRefugeId,mProfilePhotosListener);
                break;
            case R.id.my_profile_refuge_details_field_tips_text_view:
                // The cast requires MainActivity as host. With no location available the
                // coordinates stay 0.0 and are sent as the strings "0.0"; a latitude of 12.5 would
                // be sent as "12.5".
                Location location =((MainActivity)getActivity()).getLocation();
                Double latitude=0.0;
                Double longitude=0.0;
                if(location!=null){
                    latitude=location.getLatitude();
                    longitude=location.getLongitude();
                }
                MyProfileFieldTipsMapper myProfileFieldTipsMapper=new MyProfileFieldTipsMapper(getActivity());
                myProfileFieldTipsMapper.getProfileFieldTips(mRefugeId, latitude.toString(), longitude.toString(), mProfileFieldtipsListener);
                break;

        }
    }


    private MyProfilePhotosMapper.MyProfilePhotosListener mProfilePhotosListener=new MyProfilePhotosMapper.MyProfilePhotosListener() {
        @Override
        public void onTaskCompleted(int refugeId) {
            // This opens the photos screen for the refuge id that the mapper reports back, not for
            // mRefugeId directly.
            Navigator.navigateToMyPhotosFragment(getActivity(), refugeId);
        }
    };

    /**
     * When the field-tips request completes, the listener asks MainActivity for a location and
     * tags the request "myFieldTipsClicked".
     */
    private MyProfileFieldTipsMapper.MyProfileFieldTipsListener mProfileFieldtipsListener=new MyProfileFieldTipsMapper.MyProfileFieldTipsListener() {
        @Override
        public void onTaskCompleted(int refugeId) {
            ((MainActivity)getActivity()).requestForLocation("myFieldTipsClicked");

        }
    };

}
