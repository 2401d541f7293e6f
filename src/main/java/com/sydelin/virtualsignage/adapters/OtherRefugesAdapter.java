/*
 * Fills a grid with available sites, one square thumbnail per AvailableSitesBean, and marks future
 * sites with an overlay image. getView recycles cells through the holder kept in each view's tag.
 * It then sizes the cell, sets the overlay and loads the thumbnail through the application's
 * loadImage.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.pojo.AvailableSitesBean;

import java.util.ArrayList;

public class OtherRefugesAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Held by reference, not copied. The adapter has no method to change it, so after editing the
	 * list the caller must notify the adapter.
	 */
	private final ArrayList<AvailableSitesBean> mAvailableSitesList;
	private final int itemWidth;

	public OtherRefugesAdapter(Context mContext,
			ArrayList<AvailableSitesBean> mAvailableSitesList, int width) {
		this.mContext = mContext;
		this.mAvailableSitesList = mAvailableSitesList;
		this.itemWidth = width;
	}

	@Override
	public int getCount() {
		return this.mAvailableSitesList.size();
	}

	@Override
	public AvailableSitesBean getItem(int position) {
		return this.mAvailableSitesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The site's refuge id is used as the row id.
		return this.getItem(position).getRefugeId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		AvailableSitesViewHolder viewHolder;
		// Inflating with no parent drops the XML root's layout params, so the cell size is set by
		// hand below.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.new_grid_item_available_sites, null);
			viewHolder = new AvailableSitesViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AvailableSitesViewHolder) convertView.getTag();
		}
		
		// AbsListView params give the frame a square size of itemWidth pixels per side. The size
		// is set on every call because a recycled cell may come from any position.
		viewHolder.framelayout.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
	// Both branches set the overlay, so a recycled cell never keeps the previous site's overlay.
	if(this.getItem(position).isFutureRefuge()){
			viewHolder.overlayImageView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.overlayImageView.setVisibility(View.GONE);
		}
	MyApplication.getInstance().loadImage(viewHolder.thumbImageView, getItem(position).getThumbImage());
	return convertView;			
		
	}
	
	/**
	 * Caches the three views of a cell so that recycled cells skip findViewById.
	 */
	private class AvailableSitesViewHolder {

		public final ImageView thumbImageView;
		public final ImageView overlayImageView;
		public final FrameLayout framelayout;

		public AvailableSitesViewHolder(View view) {

			thumbImageView = (ImageView) view.findViewById(R.id.available_sites_thumb_image_view);
			overlayImageView = (ImageView) view.findViewById(R.id.available_sites_overlay_image_view);
			framelayout = (FrameLayout) view.findViewById(R.id.frame_layout);
		}
	}

}
