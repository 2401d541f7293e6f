package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * (In progress.)
 */
public class HelpScreenPagerAdapter extends PagerAdapter {

    public HelpScreenPagerAdapter(Context context, int[] images) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
