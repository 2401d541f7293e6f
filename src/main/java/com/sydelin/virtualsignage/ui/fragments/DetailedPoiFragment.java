/*
 * Shows the details of one point of interest whose id arrives in the fragment arguments under
 * "poiId". onCreateView sets up the database helpers and reads the id before inflating, so they
 * are ready when onViewCreated binds the views. onViewCreated looks the record up and, if it
 * exists, fills a vertical list with the record's patterns; otherwise the list is hidden. The
 * host's bottom layout stays hidden while this screen is shown and is restored when the view or
 * the fragment is destroyed.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.PoiDetailsRecyclerAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.PoiPatterns;
import com.sydelin.virtualsignage.db.dao.PointOfInterests;
import com.sydelin.virtualsignage.db.operations.POIOperations;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.DividerItemDecoration;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.List;

public class DetailedPoiFragment extends BaseFragment implements View.OnClickListener {

	private POIOperations poiOperations;
	private long mPoiId;
	private RecyclerView mPoiDetailsRecyclerView;
	private DaoSession mDaoSession;
	private PreferencesManager mPreferenceManager;
	private ImageView mPoiDetailsCloseImageView;

	// Required empty public constructor
	public DetailedPoiFragment() {
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		
		mDaoSession = MyApplication.getDaoMaster().newSession();
		mPreferenceManager = new PreferencesManager(getActivity());
		poiOperations = new POIOperations(getActivity());
		// A missing "poiId" falls back to 0, which is then passed to getPoiData like any other id;
		// getArguments() itself must be non-null.
		mPoiId = getArguments().getLong("poiId", 0L);

		return inflater.inflate(R.layout.fragment_detailed_poi, container,false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {	    
		super.onViewCreated(view, savedInstanceState);  
		// Must run first, because the branch below uses the RecyclerView that viewInitialization
		// finds and configures.
		viewInitialization(view);

		PointOfInterests poiData = poiOperations.getPoiData(mPoiId);
        if (poiData != null) {
        	mPoiDetailsRecyclerView.setVisibility(View.VISIBLE);
            List<PoiPatterns> poiPatternsList = poiOperations.getPoiPatterns(mPoiId);
            PoiDetailsRecyclerAdapter poiDetailsAdapter = new PoiDetailsRecyclerAdapter(getActivity(), poiData);
    		// The adapter gets both the POI record, through its constructor, and the list of
    		// patterns for the same id.
    		poiDetailsAdapter.addAll(poiPatternsList);
    		mPoiDetailsRecyclerView.setAdapter(poiDetailsAdapter);
        }else{
        	// With no matching record (for example an id of 0 from missing arguments), no adapter
        	// is set and the empty list is hidden.
        	mPoiDetailsRecyclerView.setVisibility(View.GONE);
        }

	} // End of on view created method


	private void viewInitialization(View view) {
		
		mPoiDetailsCloseImageView = (ImageView) view.findViewById(R.id.detailed_poi_description_close_button);
		mPoiDetailsCloseImageView.setOnClickListener(this);
		
		mPoiDetailsRecyclerView = (RecyclerView) view.findViewById(R.id.detailed_poi_recycler_view);
		mPoiDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mPoiDetailsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_view_divider_padding));
	
	}



	@Override
	public void onStart() {
		super.onStart();
		setFragmentTitle("");
		setBottomLayoutVisibility(View.GONE);
		setBackgroundImages(); 
		setGameIconVisibility();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onDestroyView runs when the view is torn down even if the fragment instance survives on
		// the back stack, so the bottom layout is restored here as well as in onDestroy.
		setBottomLayoutVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setBottomLayoutVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The close button is the only view registered with this listener, in viewInitialization.
		case R.id.detailed_poi_description_close_button:
			Navigator.popBackStackFragment(getActivity());
			break;
		}

	}

}
