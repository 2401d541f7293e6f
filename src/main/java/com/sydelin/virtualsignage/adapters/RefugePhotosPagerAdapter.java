/*
 * Builds one full-screen photo page per entry of a shared photo list for a ViewPager, each page
 * with back, info, flag and like buttons. Each button starts in a state read from the photo's
 * string fields, where "1" means already liked, already flagged or featured. A flag or like tap
 * sends a request through a mapper with the photo id. When the mapper's listener reports
 * completion, the button is locked and "1" is written back into the same list entry. Back and info
 * hand navigation to Navigator with the adapter's context.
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

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.sydelin.virtualsignage.mappers.PhotoFlagMapper;
import com.sydelin.virtualsignage.mappers.PhotoLikeMapper;
import com.sydelin.virtualsignage.utils.Navigator;

import java.util.ArrayList;

public class RefugePhotosPagerAdapter extends PagerAdapter {

	private ArrayList<RefugePhoto> mPhotosList;
	private Context mContext;

	public RefugePhotosPagerAdapter(ArrayList<RefugePhoto> photosList, Context context) {

		this.mPhotosList = photosList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mPhotosList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.new_pager_item_photo_detail, null);

		final ImageButton pagerBackImageButton = (ImageButton) view.findViewById(R.id.photo_pager_back);
		final ImageButton pagerFlagImageButton = (ImageButton) view.findViewById(R.id.photo_pager_flag);
		final ImageButton pagerThumbImageButton = (ImageButton) view.findViewById(R.id.photo_pager_like);
		final ImageButton pagerInfoImageButton = (ImageButton) view.findViewById(R.id.photo_pager_info);
		ImageView pagerImageView = (ImageView) view.findViewById(R.id.photo_pager_image_view);

		// A photo already marked helpful shows the selected thumb and cannot be tapped again. Any
		// other value, including an empty string, leaves the button enabled with the unselected
		// drawable.
		if (mPhotosList.get(position).getHelp().equals("1")) {
			pagerThumbImageButton.setEnabled(false);
			pagerThumbImageButton.setClickable(false);
			pagerThumbImageButton.setBackgroundResource(R.drawable.thumbup_select);
		} else {
			pagerThumbImageButton.setEnabled(true);
			pagerThumbImageButton.setClickable(true);
			pagerThumbImageButton.setBackgroundResource(R.drawable.thumbup_disable);
		}

		// The flag drawable is set before the branches below change its alpha. Those branches call
		// mutate() so that the alpha change applies only to this button's drawable and not to
		// other views sharing the resource.
		pagerFlagImageButton.setBackgroundResource(R.drawable.flag_icon);

		// Flagging is blocked when the photo is already flagged or is featured, and the icon is
		// dimmed to alpha 75 of 255. A photo that can still be flagged shows its icon at 225.
		if (mPhotosList.get(position).getInappropriate().equals("1")) {
			pagerFlagImageButton.setEnabled(false);
			pagerFlagImageButton.setClickable(false);
			pagerFlagImageButton.getBackground().mutate().setAlpha(75);

		} else {
			if (mPhotosList.get(position).getFeatured().equals("1")) {
				pagerFlagImageButton.setEnabled(false);
				pagerFlagImageButton.setClickable(false);
				pagerFlagImageButton.getBackground().mutate().setAlpha(75);
			} else {
				pagerFlagImageButton.setEnabled(true);
				pagerFlagImageButton.setClickable(true);
				pagerFlagImageButton.getBackground().mutate().setAlpha(225);
			}
		}


		MyApplication.getInstance().loadImage(pagerImageView, mPhotosList.get(position).getImageurl());

		pagerBackImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.popBackStackFragment(mContext);
			}
		});

		pagerInfoImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The info page receives the photo at the position captured when this page was
				// built.
				Navigator.navigateToPhotoInformationFragment(mContext, mPhotosList.get(position));
			}
		});

		pagerFlagImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The listener closes over this page's button and position, so completion locks
				// only the page that was tapped.
				PhotoFlagMapper.InAppropriatePhotoListener flagListener = new PhotoFlagMapper.InAppropriatePhotoListener() {

					@Override
					public void onTaskCompleted() {
						pagerFlagImageButton.setEnabled(false);
						pagerFlagImageButton.setClickable(false);
						pagerFlagImageButton.getBackground().mutate().setAlpha(75);
						// Recording the flag in the shared list keeps the locked state when
						// ViewPager destroys and later re-creates this page.
						mPhotosList.get(position).setInappropriate("1");
					}
				};
				// Nothing changes on screen until the listener fires, so until then the button
				// stays enabled and can be tapped again.
				new PhotoFlagMapper(mContext).flagPhoto(mPhotosList.get(position).getId(), 1, flagListener);
			}
		});

		pagerThumbImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PhotoLikeMapper.HelpFulPhotoListener thumbsUpListener = new PhotoLikeMapper.HelpFulPhotoListener() {

					@Override
					public void onTaskCompleted() {

						pagerThumbImageButton.setClickable(false);
						pagerThumbImageButton.setEnabled(false);
						pagerThumbImageButton.setBackgroundResource(R.drawable.thumbup_select);
						// Like the flag case, the list entry is updated so a rebuilt page opens
						// with the thumb already selected.
						mPhotosList.get(position).setHelp("1");
					}
				};

				new PhotoLikeMapper(mContext).thumbsUpPhoto(mPhotosList.get(position).getId(), 1, thumbsUpListener);
			}
		});

		((ViewPager) container).addView(view, 0);

		// The same view is added to the container and returned as the page key. isViewFromObject
		// matches it by identity, and destroyItem removes it.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
