/*
 * Shows the current user's photos for one refuge in a grid. Rows are read from the local database,
 * copied into pojo MyPhotos objects, counted and handed to MyPhotosAdapter; a tap opens the detail
 * screen at that position. viewHandling must run before the adapter is built, because it computes
 * the cell height the adapter receives. On attach, the fragment registers itself with MainActivity
 * as the MainToMyPhotoDetailCommunicator, so a description edited elsewhere can be written into
 * the matching grid item through onDescriptionUpdated.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.MyPhotosAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.operations.MyPhotosOperations;
import com.sydelin.virtualsignage.interfaces.MainToMyPhotoDetailCommunicator;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.DisplayUtils;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class MyPhotosFragment extends BaseFragment implements MainToMyPhotoDetailCommunicator{
	
	private TextView mImageCountTextView;
	private GridView mGridView;
	/**
	 * This is a fallback cell height in pixels; viewHandling replaces it before the adapter is
	 * created.
	 */
	private int mGridItemHeight=200;
	private int mRefugeId=-1;
	private DaoSession mDaoSession;
	private PreferencesManager mPreferencesManager;
	private DisplayUtils mDisplayUtils;
	private MyPhotosOperations myPhotosOperations;
	private MyPhotosAdapter mMyPhotosAdapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// An arguments bundle must be present; if it lacks "refugeId", the database query runs
		// with -1.
		Bundle bundle =getArguments();
		if(bundle.containsKey("refugeId")){
			mRefugeId =bundle.getInt("refugeId");
		}
		initializeObjects();
		return inflater.inflate(R.layout.new_fragment_my_photos,container,false);
	}

	private void initializeObjects(){
		mPreferencesManager=new PreferencesManager(getActivity());
		mDisplayUtils=new DisplayUtils(getActivity());
		mDaoSession= MyApplication.getDaoMaster().newSession();
		myPhotosOperations=new MyPhotosOperations(getActivity());
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initializeTopBar(view);
		findViewsAndSetListeners(view);
		viewHandling();
		List<MyPhotos> photosList=myPhotosOperations.getPhotosListFromDB(mRefugeId, mPreferencesManager.getUserId());
		// Database entities are copied field by field into pojo MyPhotos, the type the adapter
		// holds and the detail pager later reads back as a parcelable list.
		List<com.sydelin.virtualsignage.pojo.MyPhotos> allPhotosList=new ArrayList<com.sydelin.virtualsignage.pojo.MyPhotos>();
		for(int i=0;i<photosList.size();i++){
            com.sydelin.virtualsignage.pojo.MyPhotos myPhotos=new com.sydelin.virtualsignage.pojo.MyPhotos();
            myPhotos.setId(photosList.get(i).getId());
            myPhotos.setRefugeId(photosList.get(i).getRefugeId());
            myPhotos.setContestId(photosList.get(i).getContestId());
            myPhotos.setUserId(photosList.get(i).getUserId());
            myPhotos.setDescription(photosList.get(i).getDescription());
            myPhotos.setImageUrl(photosList.get(i).getImageUrl());
            myPhotos.setLatitude(photosList.get(i).getLatitude());
            myPhotos.setLongitude(photosList.get(i).getLongitude());
            myPhotos.setUpdatedTime(photosList.get(i).getUpdatedTime());
            myPhotos.setUniqueId(photosList.get(i).getUniqueId());
            myPhotos.setIsSync(photosList.get(i).getIsSync());
            myPhotos.setContest(photosList.get(i).getContest());
            myPhotos.setLikesCount(photosList.get(i).getLikesCount());
            myPhotos.setIsPublic(photosList.get(i).getIsPublic());
            myPhotos.setInappropriate(photosList.get(i).getInappropriate());
            myPhotos.setRemove(photosList.get(i).getRemove());
            allPhotosList.add(myPhotos);

        }
		// The count is shown even when it is zero; in that case no adapter is set and the no_photo
		// alert appears instead.
		mImageCountTextView.setText(allPhotosList.size() +"");
		if(allPhotosList.size()>0){
			// The adapter receives the height computed in viewHandling, which ran earlier in
			// onViewCreated.
			mMyPhotosAdapter =new MyPhotosAdapter(getActivity(),mGridItemHeight);
			mMyPhotosAdapter.addAll(allPhotosList);
			mGridView.setAdapter(mMyPhotosAdapter);
		}else {
			MyApplication.getInstance().showAlert(getString(R.string.no_photo));
		}
	}

	private void viewHandling(){
		// Three columns with 10dp spacing between them and at the sides
		Float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics());
		mGridView.setHorizontalSpacing(spacing.intValue());
		mGridView.setVerticalSpacing(spacing.intValue());
		mGridView.setNumColumns(Constants.GRID_COLUMN_NUMBER);
		mGridView.setPadding(spacing.intValue(), spacing.intValue(), spacing.intValue(),0);
		int gridWidth = mDisplayUtils.getDisplayWidth();
		// Four spacings are removed, the left and right padding plus the gaps between columns.
		// With a width of 1080 px and 10dp = 30 px, this gives (1080 - 120) / 3 = 320 when
		// GRID_COLUMN_NUMBER is 3; intValue drops any fraction, so 26.25 px becomes 26.
		mGridItemHeight=(gridWidth - spacing.intValue()*4)/Constants.GRID_COLUMN_NUMBER;
	}

	private void findViewsAndSetListeners(View view){
		mImageCountTextView=(TextView)view.findViewById(R.id.my_photos_photos_count);
		mGridView=(GridView)view.findViewById(R.id.photos_grid_view);
		mGridView.setOnItemClickListener(mGridItemClickListener);
	}


	private AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The whole adapter list, the tapped position and the caller tag "MyPhotosFragment"
			// are passed to the detail screen.
			Navigator.navigateToMyPhotoDetailsFragment(getActivity(), mMyPhotosAdapter.getAllItems(),position,"MyPhotosFragment");
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
		setGameIconVisibility();
		setBackgroundImages();
		setFragmentTitle(getString(R.string.my_photos));
		setBottomLayoutVisibility(View.VISIBLE);
	}
	
	@Override
	public void onAttach(Context context) {
		// The cast requires MainActivity as host; storing this fragment in the activity's public
		// field is what lets MainActivity call onDescriptionUpdated.
		super.onAttach(context);
		((MainActivity)context).mMainToMyPhotoDetailCommunicator=this;
	}

	@Override
	public void onDescriptionUpdated(com.sydelin.virtualsignage.pojo.MyPhotos myPhotos) {
		ArrayList<com.sydelin.virtualsignage.pojo.MyPhotos> allphotos=mMyPhotosAdapter.getAllItems();
		// The method returns without changes for a null photo or an empty grid.
		if(myPhotos==null||allphotos==null||allphotos.size()==0){
			return;
		}
		for(int i=0;i<allphotos.size();i++){
			// Items are matched by unique id, and the grid is refreshed after each matching item
			// takes the new description.
			if(allphotos.get(i).getUniqueId()==myPhotos.getUniqueId()){
				mMyPhotosAdapter.getItem(i).setDescription(myPhotos.getDescription());
				mMyPhotosAdapter.notifyDataSetChanged();
			}
		}

	}
}
