/*
 * Shows fun-fact pages from the local database in a ViewPager with a "current/total" counter.
 * onViewCreated reads the pages for the stored refuge id, then those stored under id -5, into one
 * list. It then binds the list to the pager, or, when the list is empty, hides the pager and
 * counter and shows a no-information text. The page listener keeps the counter in step with the
 * selected page.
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
import com.sydelin.virtualsignage.adapters.FunFactsPagerAdapter;
import com.sydelin.virtualsignage.db.dao.FunFactsPage;
import com.sydelin.virtualsignage.db.operations.FunFactsPageOperations;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;

public class FunFactsFragment extends BaseFragment {

    private ViewPager mFunFactsViewPager;
    private TextView mViewPagerCountTextView, mNoInformationTextView;
    private ArrayList<FunFactsPage> mFunFactsPagesList;
    private FunFactsPageOperations funFactsPageOperations;
    private PreferencesManager mPreferencesManager;
    /**
     * Total pages loaded by dboperations; chooses between pager and empty view and is the
     * counter's denominator.
     */
    private int mCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPreferencesManager = new PreferencesManager(getActivity());
        return inflater.inflate(R.layout.new_fragment_funfacts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFragmentTitle(getString(R.string.fun_facts));
        funFactsPageOperations = new FunFactsPageOperations(getActivity());

        initializeTopBar(view);
        viewInitialization(view);
        setBackgroundImages();
        setBottomLayoutVisibility(View.VISIBLE);
        // Must run before insertingDataToViews, which reads the list and mCount it fills.
        dboperations();
        insertingDataToViews();
    }

    private void insertingDataToViews() {
        if (mCount > 0) {
            mFunFactsViewPager.setAdapter(new FunFactsPagerAdapter(getActivity(), mFunFactsPagesList));
            // The pager starts at position 0, so the counter starts at 1, e.g. "1/7" for seven
            // pages.
            mViewPagerCountTextView.setText("1/" + mCount);
        } else {
            mViewPagerCountTextView.setVisibility(View.GONE);
            mFunFactsViewPager.setVisibility(View.GONE);
            mNoInformationTextView.setVisibility(View.VISIBLE);
        }
    }

    private void dboperations() {
        mFunFactsPagesList = new ArrayList<FunFactsPage>();

        // Refuge-specific pages come first, then those stored under id -5, so swipe order follows
        // this order.
        mFunFactsPagesList.addAll(funFactsPageOperations.getFunFactsPages(Integer.valueOf(mPreferencesManager.getRefugeId())));
        mFunFactsPagesList.addAll(funFactsPageOperations.getFunFactsPages(Integer.valueOf(-5)));
        mCount = mFunFactsPagesList.size();

    }

    private void viewInitialization(View view) {
        mViewPagerCountTextView = (TextView) view.findViewById(R.id.funfacts_view_pager_count);
        mNoInformationTextView = (TextView) view.findViewById(R.id.funfacts_no_info_text_view);
        mFunFactsViewPager = (ViewPager) view.findViewById(R.id.funfacts_view_pager);

        mFunFactsViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position is zero based: selecting position 2 of 7 pages shows "3/7".
            mViewPagerCountTextView.setText((position + 1) + "/" + mCount);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onStart() {
        super.onStart();

        setGameIconVisibility();
    }
}
