/*
 * Pages through a list of fun-facts pages and builds one view per position: each view is inflated
 * from the pager item layout, and its ListView gets a FunFactsListAdapter for that page. The
 * inflated view itself is the key returned to the ViewPager, which isViewFromObject compares by
 * identity and destroyItem removes.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.db.dao.FunFactsPage;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;

/**
 * Adapter for binding our FunFactsPage list to views using ViewPager.
 * Here View inflated is a new_pager_item_funfacts.xml file containing ListView
 * which is passed into FunFactsListAdapter to bind the data to the view.
 */
public class FunFactsPagerAdapter extends PagerAdapter {

    private ArrayList<FunFactsPage> mFunfactsPagesList;
    private Context mContext;
    private PreferencesManager mPreferencesManager;

    public FunFactsPagerAdapter(Context context, ArrayList<FunFactsPage> mFunfactsPagesList) {

        mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
        this.mFunfactsPagesList = mFunfactsPagesList;
    }

    @Override
    public int getCount() {

        return mFunfactsPagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.new_pager_item_funfacts, null);

        ListView listView = (ListView) layout.findViewById(R.id.funfacts_list_view);
        // The ListView is also handed to the list adapter, so tapping a pattern image can scroll
        // this same list to its grid rows.
        FunFactsListAdapter funFactsListAdapter = new FunFactsListAdapter(mContext, mFunfactsPagesList.get(position),listView);
        listView.setAdapter(funFactsListAdapter);

        ((ViewPager) container).addView(layout, 0);
        // instantiateItem must add the view to the container itself; returning it only gives the
        // pager its key.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }
}//End of FunFactsPagerAdapter
