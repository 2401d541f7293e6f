/*
 * Pages through a list of MyPhotos, building each page's view fresh in instantiateItem and
 * removing it in destroyItem. Each page shows the photo, its like count and a flag badge. Its back
 * button pops the fragment stack, and its info button opens the information screen for that page's
 * photo. The view returned from instantiateItem is itself the page key, which isViewFromObject
 * matches by identity.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.pojo.MyPhotos;
import com.sydelin.virtualsignage.utils.Navigator;

import java.util.ArrayList;

public class MyPhotosPagerAdapter extends PagerAdapter {

	/**
	 * The caller's list is kept as given, not copied, and getCount reads its current size.
	 */
	private ArrayList<MyPhotos> mPhotosList;
	private Context mContext;

	public MyPhotosPagerAdapter(ArrayList<MyPhotos> list, Context context) {
		mPhotosList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mPhotosList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated without a parent. The view is attached to the pager by hand at the end of this
		// method.
		final View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.new_pager_item_my_photo_detail, null);
		ImageButton pagerBackImageButton = (ImageButton)view.findViewById(R.id.photo_pager_back);
		final ImageButton pagerFlagImageButton = (ImageButton)view.findViewById(R.id.photo_pager_flag);
		final ImageView flagSeparator = (ImageView)view.findViewById(R.id.photo_pager_flag_separator);
		final TextView pagerLikesTextView = (TextView)view.findViewById(R.id.photo_pager_likes_count_text_view);
		ImageButton pagerInfoImageButton = (ImageButton)view.findViewById(R.id.photo_pager_info);
		ImageView pagerImageView = (ImageView)view.findViewById(R.id.photo_pager_image_view);
		// Remove outranks inappropriate. When neither flag is 1, the badge and its separator are
		// both hidden.
		if(mPhotosList.get(position).getRemove() == 1){
			pagerFlagImageButton.setVisibility(View.VISIBLE);
			flagSeparator.setVisibility(View.VISIBLE);
			pagerFlagImageButton.setBackgroundResource(R.drawable.contest_remove_badge);
		}else if(mPhotosList.get(position).getInappropriate() == 1){
			pagerFlagImageButton.setVisibility(View.VISIBLE);
			flagSeparator.setVisibility(View.VISIBLE);
			pagerFlagImageButton.setBackgroundResource(R.drawable.contest_inappropriate_badge);
		}else{
			pagerFlagImageButton.setVisibility(View.GONE);
			flagSeparator.setVisibility(View.GONE);
		}
		// Concatenation turns the count into a String, so setText shows it as text.
		pagerLikesTextView.setText("" + mPhotosList.get(position).getLikesCount());
		MyApplication.getInstance().loadImage(pagerImageView,mPhotosList.get(position).getImageUrl());
		pagerBackImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.popBackStackFragment(mContext);
			}
		});
		pagerInfoImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each page's listener captures its own final position, so the info button opens
				// the photo that page was built for.
				Navigator.navigateToMyPhotoInformationFragment(mContext,mPhotosList.get(position));
			}
		});
		((ViewPager) container).addView(view, 0);
		// Returning the view makes it the key that destroyItem later removes from the pager.
		return view;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
