/*
 * Shows one full-screen image per page for a ViewPager, taking the images from the drawable ids in
 * the array. instantiateItem builds an ImageView for a position and adds it to the pager.
 * destroyItem removes that same view later, which works because each page's key object is the view
 * itself.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Adapter for the tutorial pages: one full-screen image per page, in the order of the array.
 */
public class HelpScreenPagerAdapter extends PagerAdapter {

    private Context mContext;
    private int[] mImageArray;

    public HelpScreenPagerAdapter(Context context, int[] imageArray) {
        mContext = context;
        mImageArray = imageArray;
    }

    @Override
    public int getCount() {
        return mImageArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the ImageView itself, so comparing identities is
        // enough to match a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_CENTER keeps the whole image visible at its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(mImageArray[position]);
        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
