/*
 * Binds a RecyclerView of refuge tiles from a list of HorizontalRefugeBean. Each tile is sized
 * from the display width and shows the refuge thumbnail, dimmed unless purchased, with an overlay
 * image on future refuges.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.pojo.HorizontalRefugeBean;
import com.sydelin.virtualsignage.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * Adapter class responsible for loading our grid of available refuges.
 */
public class HorizontalRefugeListAdapter extends RecyclerView.Adapter<HorizontalRefugeListAdapter.ViewHolder> {

    private final Context mContext;
    private ArrayList<HorizontalRefugeBean> mRefugeList;

    /**
     * @param context The context displaying the views.
     * @param refugeList ArrayList of available refuges.
     */
    public HorizontalRefugeListAdapter(Context context, ArrayList<HorizontalRefugeBean> refugeList) {

        mContext = context;
        mRefugeList = refugeList;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.new_grid_item_available_sites, parent, false);

        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private FrameLayout mFrameLayout;
        private ImageView mThumbImage;
        private ImageView mCoverImage;

        public ViewHolder(View view) {

            super(view);

            mFrameLayout = (FrameLayout)view.findViewById(R.id.frame_layout);
            mThumbImage = (ImageView)view.findViewById(R.id.available_sites_thumb_image_view);
            mCoverImage = (ImageView)view.findViewById(R.id.available_sites_overlay_image_view);
        }

    }

    public HorizontalRefugeBean getItem(Integer position) {

        return mRefugeList.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DisplayUtils utils = new DisplayUtils(mContext);
        Integer displayWidth = utils.getDisplayWidth();

        // Tiles are square: a third of the display width minus a 35th of it, using integer
        // division; e.g. a width of 1080 gives 360 - 30 = 330 px per side.
        holder.mFrameLayout.setLayoutParams(new RecyclerView.LayoutParams(
                displayWidth/3-(displayWidth/35),
                displayWidth/3-(displayWidth/35)));
        holder.mFrameLayout.setPadding(5, 5, 5, 5);

        // Both branches set the overlay's visibility, because a recycled holder may still show the
        // state of another refuge.
        if(getItem(position).isFutureRefuge())
            holder.mCoverImage.setVisibility(View.VISIBLE);

        else
            holder.mCoverImage.setVisibility(View.GONE);

        // Purchased refuges are drawn at alpha 225 out of 255 and others at 120. setImageAlpha
        // exists only from API 16, so older devices use the older setAlpha(int).
        if(getItem(position).getPurchased()) {

            if(Build.VERSION.SDK_INT>=16)
                holder.mThumbImage.setImageAlpha(225);
            else
                holder.mThumbImage.setAlpha(225);

        } else {

            if(Build.VERSION.SDK_INT>=16)
                holder.mThumbImage.setImageAlpha(120);
            else
                holder.mThumbImage.setAlpha(120);
        }

        // The bean's thumbnail value goes to loadImage as it is, without the FileManager.getUri
        // step the list adapters use.
        MyApplication.getInstance().loadImage(holder.mThumbImage, getItem(position).getThumbImage());

    }

    @Override
    public int getItemCount() {
        return mRefugeList.size();
    }

}
