/*
 * Shows a pager of refuge photos passed in the fragment arguments, opening at a given position,
 * and titles the screen by the fragment that opened it. Arguments are read in onCreateView, the
 * pager is built in onViewCreated, and the title is set on every onStart.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.RefugePhotosPagerAdapter;
import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;

public class PhotoDetailsFragment extends BaseFragment {
    private ViewPager mViewPager;
    private PreferencesManager mPreferencesManager;
    private ArrayList<RefugePhoto> mPhotoList;
    private String mIsFrom;
    private int mPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPreferencesManager = new PreferencesManager(getActivity());
        Bundle mBundle = getArguments();

        // Each missing argument falls back to a default: an empty source, an empty photo list or
        // the first page. The empty source string keeps the equals checks in onStart from meeting
        // null.
        if (mBundle.containsKey("isFrom")) {
            mIsFrom = mBundle.getString("isFrom");
        } else {
            mIsFrom = "";
        }
        if (mBundle.containsKey("arraylist")) {
            mPhotoList = mBundle.getParcelableArrayList("arraylist");
        } else {
            mPhotoList = new ArrayList<>();
        }
        if (mBundle.containsKey("currentPosition")) {
            mPosition = mBundle.getInt("currentPosition");
        } else {
            mPosition = 0;
        }
        return inflater.inflate(R.layout.new_fragment_photo_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeTopBar(view);
        findView(view);
        setAdapter();
    }

    private void setAdapter() {
        RefugePhotosPagerAdapter adapter = new RefugePhotosPagerAdapter(mPhotoList, getActivity());
        mViewPager.setAdapter(adapter);
        // This is set after the adapter so the pager has pages to move to. ViewPager clamps an
        // out-of-range position to a valid page.
        mViewPager.setCurrentItem(mPosition);
    }

    private void findView(View view) {
        mViewPager = view.findViewById(R.id.photo_detail_view_pager);
        // The gap between pages is given in pixels, not dp.
        mViewPager.setPageMargin(15);
    }

    @Override
    public void onStart() {
        super.onStart();
        setBottomLayoutVisibility(View.VISIBLE);
        setGameIconVisibility();
        // Only these two source names set a title. Any other value leaves the current title as it
        // is.
        if (mIsFrom.equals("NearByPhotosFragment")) {
            setFragmentTitle(getString(R.string.near_by_photos));
        } else if (mIsFrom.equals("RefugeWidePhotosFragment")) {
            setFragmentTitle(getString(R.string.refuge_photos));
        }
    }
}
