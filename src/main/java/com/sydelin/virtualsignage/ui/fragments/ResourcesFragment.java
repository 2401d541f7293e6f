/*
 * Shows the resource entries for the current refuge and the category passed in the fragment
 * arguments, one per page in a swipeable pager. onCreateView reads the arguments and creates the
 * preferences helper. onViewCreated then finds the views, queries the greenDAO tables for matching
 * rows and either fills the pager or shows the no-information text. A page-change listener keeps
 * an "n/total" counter in step with the visible page, using the row count stored by the query
 * step.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.ResourcesPagerAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.ResourcesData;
import com.sydelin.virtualsignage.db.dao.ResourcesDataDao;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ResourcesFragment extends BaseFragment {

	private ArrayList<ResourcesData> mResourcesList;
	private ViewPager mResourcesViewPager;
	private TextView mViewPagerCountTextView;
	private int mCount;
	private TextView mNoInformationTextView;
	private String mKey, mDbCategory;
	private PreferencesManager mPreferencesManager;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Arguments are read here, before onViewCreated, because the query needs mDbCategory and
		// onStart uses mKey as the title.
		gettingIntentData();
		mPreferencesManager = new PreferencesManager(getActivity());
		return inflater.inflate(R.layout.new_fragment_resources, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initializeTopBar(view);
		viewInitialization(view);
		setBackgroundImages();
		setBottomLayoutVisibility(View.VISIBLE);
		// Order matters: views must be found first, and the query must set mCount before
		// insertingDataToViews decides which view to show.
		dboperations();
		insertingDataToViews();
	}

	/**
	 * With at least one row, the pager gets an adapter over the list and the counter starts at
	 * page one; with zero rows only the no-information text is visible.
	 */
	private void insertingDataToViews() {
		if (mCount > 0) {
			mResourcesViewPager.setVisibility(View.VISIBLE);
			mNoInformationTextView.setVisibility(View.GONE);

			// ViewPager takes this margin in pixels, not dp.
			mResourcesViewPager.setPageMargin(15);
			mResourcesViewPager.setAdapter(new ResourcesPagerAdapter(
					getActivity(), mResourcesList));

			if (mCount > 0) {
				// For example, five matching rows show "1/5" before any swipe.
				mViewPagerCountTextView.setText("1" + "/" + mCount);
			}
		} else {
			mResourcesViewPager.setVisibility(View.GONE);
			mNoInformationTextView.setVisibility(View.VISIBLE);
		}
	}

	private void dboperations() {
		// A fresh session comes from the app-wide DaoMaster on each call, and the list is rebuilt,
		// so recreating the view never keeps rows from an earlier load.
		DaoSession daoSession = MyApplication.getDaoMaster().newSession();
		mResourcesList = new ArrayList<ResourcesData>();
		mResourcesList.addAll(getResourcesData(daoSession,
				Integer.valueOf(mPreferencesManager.getRefugeId())));
		mCount = mResourcesList.size();
	}

	private List<ResourcesData> getResourcesData(DaoSession daoSession,
			Integer refugeId) {
		ResourcesDataDao resourcesDataDao = daoSession.getResourcesDataDao();
		QueryBuilder<ResourcesData> queryBuilder = resourcesDataDao
				.queryBuilder();
		// Both conditions are combined with AND, so a row must match the stored refuge id and the
		// category from the arguments.
		queryBuilder.where(ResourcesDataDao.Properties.RefugeId.eq(refugeId),
				ResourcesDataDao.Properties.ResourceType.eq(mDbCategory));
		return queryBuilder.list();
	}

	private void viewInitialization(View view) {
		mViewPagerCountTextView = (TextView) view
				.findViewById(R.id.resources_view_pager_count);
		mResourcesViewPager = (ViewPager) view
				.findViewById(R.id.resources_view_pager);

		mNoInformationTextView = (TextView) view
				.findViewById(R.id.resources_no_info_text_view);

		mResourcesViewPager.addOnPageChangeListener(mPageChangeListener);
	}
	/**
	 * Pager positions start at zero, so one is added: selecting index 2 of five rows shows "3/5".
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			mViewPagerCountTextView.setText((position + 1) + "/" + mCount);
		}
	};

	@Override
	public void onStart() {
		super.onStart();

		setFragmentTitle(mKey);
		setGameIconVisibility();
	}

	/**
	 * With no arguments, mKey and mDbCategory stay null. A missing "key" sets the default title
	 * and category. A missing "dbname" resets both to the defaults, replacing any title taken from
	 * "key".
	 */
	private void gettingIntentData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("key"))
				mKey = bundle.getString("key");
			else {
				mKey = getResources().getString(R.string.resources);
				mDbCategory = "Resources";
			}
			if (bundle.containsKey("dbname"))
				mDbCategory = bundle
						.getString("dbname");
			else {
				mKey = getResources().getString(R.string.resources);
				mDbCategory = "Resources";
			}
		}
	}

}
