/*
 * Shows a four-page tutorial in a ViewPager with a dot indicator and Skip and Got-it buttons.
 * Views are created and wired in onCreateView. The fragment itself handles both button clicks and
 * page changes, so the dots and the Got-it image follow the current page. The bottom layout is
 * hidden in onStart and shown again when the view or fragment is destroyed.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.HelpScreenPagerAdapter;
import com.sydelin.virtualsignage.ui.widgets.DotsPageIndicator;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Navigator;

public class SettingsHelpScreenFragment extends BaseFragment implements View.OnClickListener,
	 ViewPager.OnPageChangeListener {
	
	/**
	 * Four drawables give pages 0 to 3. The dot count of 4 and the last-page checks against 3
	 * depend on this length.
	 */
	private int[] mImageArray = {R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3, R.drawable.tutorial_4};
	
	private ViewPager mHelpScreensPager;
	private Context mContext;
	private DotsPageIndicator mHelpScreenPageIndicator;
	private ImageButton mSkipImageButton, mGotitImageButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_settings_help, container, false);
				
		mContext = getActivity();
		
		initializeTopBar(view);
		viewInitialization(view);
		insertingDataToViews(view);
		addingListenersToViews();
	
		return view;
	}
	
	private void viewInitialization(View view) {
		
		mHelpScreensPager = (ViewPager)view.findViewById(R.id.help_screens_viewPager);
		mHelpScreenPageIndicator = (DotsPageIndicator)view.findViewById(R.id.help_screen_circleIndicator);
		mSkipImageButton = (ImageButton) view.findViewById(R.id.help_screen_skip_imageButton);
		mGotitImageButton = (ImageButton) view.findViewById(R.id.help_screen_gotit_imageButton);
	}
	
	private void insertingDataToViews(View view) {

		mHelpScreenPageIndicator.setTotalNoOfDots(4);
		// Dot 0 is active at first because the pager opens on its first page.
		mHelpScreenPageIndicator.setActiveDot(0);
		mHelpScreenPageIndicator.setDotSpacing(10);
		mHelpScreensPager.setAdapter(new HelpScreenPagerAdapter(mContext,  mImageArray));
	}
	
	
	private void addingListenersToViews() {

		mSkipImageButton.setOnClickListener(this);
		mGotitImageButton.setOnClickListener(this);
		mHelpScreensPager.addOnPageChangeListener(this);

	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		setFragmentTitle(getString(R.string.tutorial_pages));
		
		setGameIconVisibility();
		setBottomLayoutVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.help_screen_skip_imageButton:
			// Skip leaves the tutorial at once, whatever page is shown.
			getFragmentManager().popBackStack();
			break;
			
		case R.id.help_screen_gotit_imageButton:
			// Index 3 is the last page. Got-it closes the tutorial there and otherwise moves one
			// page forward, for example from page 1 to page 2.
			if (mHelpScreensPager.getCurrentItem() == 3)
				Navigator.popBackStackFragment(getActivity());
			else
				mHelpScreensPager.setCurrentItem(mHelpScreensPager.getCurrentItem() + 1);
			break;
		}
		
	}

	@Override
	public void onPageSelected(int arg0) {

		// Moves the active dot to the new page. It also swaps the Got-it image on the last page
		// and back on any earlier page, which also happens when the user swipes.
		mHelpScreenPageIndicator.setActiveDot(arg0);
		
		if (arg0 ==3)
			mGotitImageButton.setBackgroundResource(R.drawable.help_good);
		else
			mGotitImageButton.setBackgroundResource(R.drawable.help_gotit);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The bottom layout is shown again here and in onDestroyView, undoing the GONE set in
		// onStart.
		setBottomLayoutVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setBottomLayoutVisibility(View.VISIBLE);
	}

}
