/*
 * Shows a swipeable pager over the photos passed in the arguments, opened at a given position.
 * onCreateView reads the list under "arraylist" and the start index under "currentPosition",
 * defaulting to an empty list and 0. onViewCreated then builds a MyPhotosPagerAdapter over that
 * list.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.MyPhotosPagerAdapter;
import com.sydelin.virtualsignage.pojo.MyPhotos;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;

public class MyProfilePhotoDetailsFragment extends BaseFragment{

	private ViewPager mViewPager;
	private ArrayList<MyPhotos> mPhotoList;
	private int mPosition;
	private PreferencesManager mPreferencesManager;
	private String mIsFrom;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mPreferencesManager=new PreferencesManager(getActivity());
		Bundle bundle =getArguments();
		// Missing keys fall back to defaults so the pager can still be built; a missing "isFrom"
		// becomes an empty string.
		if(bundle.containsKey("isFrom")){
			mIsFrom =bundle.getString("isFrom");
		}else{
			mIsFrom ="";
		}
		if(bundle.containsKey("arraylist")){
			mPhotoList =bundle.getParcelableArrayList("arraylist");
		}else{
			mPhotoList =new ArrayList<MyPhotos>();
		}
		if(bundle.containsKey("currentPosition")){
			mPosition =bundle.getInt("currentPosition");
		}else{
			mPosition =0;
		}
		return inflater.inflate(R.layout.new_fragment_photo_detail,container,false);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initializeTopBar(view);
		findView(view);
		setAdapter();
	}

	private void setAdapter()
	{
		MyPhotosPagerAdapter adapter = new MyPhotosPagerAdapter(mPhotoList,getActivity());
		mViewPager.setAdapter(adapter);
		// This must follow setAdapter, since the pager can only move to a page its adapter
		// provides; ViewPager clamps an index past the end to the last page.
		mViewPager.setCurrentItem(mPosition);
	}

	private void findView(View view)
	{
		mViewPager = (ViewPager)view.findViewById(R.id.photo_detail_view_pager);
		// The margin is in pixels, leaving a 15 px gap between neighbouring pages while swiping.
		mViewPager.setPageMargin(15);

	}
	
	@Override
	public void onStart() {
		super.onStart();
		setBackgroundImages();
		setBottomLayoutVisibility(View.VISIBLE);
		setGameIconVisibility();
		setFragmentTitle(getString(R.string.my_photos));
	}

	
}
