/*
 * Backs a grid of MyPhotos items. addAll and clearAll change the held list and ask the grid to
 * redraw. getView binds each photo into a cell, reusing recycled cells through the ViewHolder kept
 * in each view's tag. Each cell is a square image of the given width with an optional corner
 * badge, and the image is fetched through the application's loadImage.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.pojo.MyPhotos;

import java.util.ArrayList;
import java.util.List;

public class MyPhotosAdapter extends BaseAdapter {
 
    /**
     * Starts empty and changes only through addAll and clearAll. getAllItems hands out this same
     * list, so edits made through it are not followed by notifyDataSetChanged.
     */
    private ArrayList<MyPhotos> mRefugePhotosList = new ArrayList<>();
    private Context mContext;
    /**
     * Side length in pixels of every square image. It is fixed for the adapter's life and applied
     * to each cell on every getView.
     */
    private final int mItemWidth;
 
    public MyPhotosAdapter(Context context,int width) {
        mContext = context;
        mItemWidth = width;
    }
 
    public void addAll(List<MyPhotos> refugePhotos) {
        mRefugePhotosList.addAll(refugePhotos);
        notifyDataSetChanged();
    }
 
    public void clearAll() {
        mRefugePhotosList.clear();
        notifyDataSetChanged();
    }
 
    public ArrayList<MyPhotos> getAllItems() {
        return mRefugePhotosList;
    }
 
    @Override
    public int getCount() {
        return mRefugePhotosList.size();
    }
 
    @Override
    public MyPhotos getItem(int position) {
        return mRefugePhotosList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // The photo's id, passed through Long.valueOf, serves as the row id.
        return Long.valueOf(mRefugePhotosList.get(position).getId());
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when the grid has none to recycle. The holder stored in its
        // tag spares the findViewById lookups on reuse.
        if (null == convertView) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            convertView = mLayoutInflater.inflate(R.layout.new_grid_item_photos, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled cells keep the previous photo's state, so the badge, scale type, size and
        // background are reset before this item's flags are applied.
        holder.cornerImageView.setVisibility(View.GONE);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(mItemWidth, mItemWidth));
        holder.frameLayout.setBackgroundColor(Color.WHITE);
        // The remove flag wins over the inappropriate flag: a photo with both set to 1 shows only
        // the remove badge.
        if(getItem(position).getRemove() == 1){
            holder.cornerImageView.setVisibility(View.VISIBLE);
            holder.cornerImageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.contest_remove_badge));
        }else if(getItem(position).getInappropriate() == 1){
            holder.cornerImageView.setVisibility(View.VISIBLE);
            holder.cornerImageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.contest_inappropriate_badge));
        }else {
            holder.cornerImageView.setVisibility(View.GONE);
        }

        MyApplication.getInstance().loadImage(holder.imageView, getItem(position).getImageUrl());
        return convertView;
    }
 
    /**
     * Holds the three views of one cell, looked up once when the cell is inflated.
     */
    public class ViewHolder {
        public FrameLayout frameLayout;
        public ImageView imageView;
        public ImageView cornerImageView;

        public ViewHolder(View view) {
            frameLayout = (FrameLayout)view.findViewById(R.id.grid_item_photos_frame_layout);
            imageView = (ImageView)view.findViewById(R.id.grid_item_photos_image_view);
            cornerImageView = (ImageView)view.findViewById(R.id.grid_item_photos_corner_image_view);
        }
    }
}
