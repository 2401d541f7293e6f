/*
 * Shows the information pages of one category from the local database in a ViewPager, titled from
 * the fragment arguments. gettingIntentData reads the title and category in onCreateView.
 * onViewCreated loads that category's pages for the stored refuge id, then for id -5, and binds
 * them, or shows a no-information text when there are none. onStart applies the title, and the
 * counter follows the selected page.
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
import com.sydelin.virtualsignage.adapters.InformationPagerAdapter;
import com.sydelin.virtualsignage.db.dao.InformationPage;
import com.sydelin.virtualsignage.db.operations.InformationPageOperations;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;

public class InformationFragment extends BaseFragment {

    private ViewPager mInformationViewPager;
    private TextView mViewPagerCountTextView, mNoInformationTextView;
    private ArrayList<InformationPage> mInformationPagesList;
    private PreferencesManager mPreferencesManager;
    /**
     * Title text applied in onStart; set in onCreateView so it is ready by then.
     */
    private String mKey;
    private int mCount;
    /**
     * Category filter passed to both page queries.
     */
    private String mDbCategory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run here, before onViewCreated's dboperations reads mDbCategory.
        gettingIntentData();
        mPreferencesManager = new PreferencesManager(getActivity());
        return inflater.inflate(R.layout.new_fragment_information, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeTopBar(view);
        viewInitialization(view);
        setBackgroundImages();
        setBottomLayoutVisibility(View.VISIBLE);
        // Fills the list and mCount that insertingDataToViews reads, so the two calls must stay in
        // this order.
        dboperations();
        insertingDataToViews();


    }

    private void insertingDataToViews() {
        if (mCount > 0) {
            mInformationViewPager.setAdapter(new InformationPagerAdapter(getActivity(), mInformationPagesList));
            // Counter starts at the first page, e.g. "1/4" for four pages.
            mViewPagerCountTextView.setText("1/" + mCount);
        } else {
            mViewPagerCountTextView.setVisibility(View.GONE);
            mInformationViewPager.setVisibility(View.GONE);
            mNoInformationTextView.setVisibility(View.VISIBLE);
        }
    }

    private void dboperations() {
        mInformationPagesList = new ArrayList<InformationPage>();
        InformationPageOperations informationPageOperations = new InformationPageOperations(getActivity());

        // Both queries use the same category; pages for the refuge come before those for id -5.
        mInformationPagesList.addAll(informationPageOperations.getInformationPages(Integer.valueOf(mPreferencesManager.getRefugeId()), mDbCategory));
        mInformationPagesList.addAll(informationPageOperations.getInformationPages(Integer.valueOf(-5), mDbCategory));
        mCount = mInformationPagesList.size();
    }

    private void viewInitialization(View view) {
        mViewPagerCountTextView = (TextView) view.findViewById(R.id.information_view_pager_count);
        mNoInformationTextView = (TextView) view.findViewById(R.id.information_no_info_text_view);
        mInformationViewPager = (ViewPager) view.findViewById(R.id.information_view_pager);

        mInformationViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position is zero based: position 0 of 4 shows "1/4".
            mViewPagerCountTextView.setText((position + 1) + "/" + mCount);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onStart() {
        super.onStart();

        setFragmentTitle(mKey);

        setGameIconVisibility();
    }

    private void gettingIntentData() {
        Bundle bundle = getArguments();
        // With no arguments both defaults apply; with a bundle each value defaults on its own, so
        // a bundle holding only "key" still gets the "background" category.
        if (bundle != null) {
            if (bundle.containsKey("key")) {
                mKey = bundle.getString("key");
            } else {
                mKey = getString(R.string.subitem_about);
            }
            if (bundle.containsKey("dbname")) {
                mDbCategory = bundle.getString("dbname");
            } else {
                mDbCategory = "background";
            }
        } else {
            mKey = getString(R.string.subitem_about);
            mDbCategory = "background";
        }
    }
}
