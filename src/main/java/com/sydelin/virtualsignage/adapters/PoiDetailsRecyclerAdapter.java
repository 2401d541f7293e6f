/*
 * Lists the PoiPatterns sections of one point of interest, each row showing optional top and
 * bottom descriptions and an image. Only the first row also carries a grid of facility badges.
 * That grid is built from the point's comma-separated facilities string with a
 * PoiDetailsBadgeAdapter and a non-scrolling GridLayoutManager, whose column count comes from
 * getSpanCount.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.PoiPatterns;
import com.sydelin.virtualsignage.db.dao.PointOfInterests;
import com.sydelin.virtualsignage.utils.DisplayUtils;
import com.sydelin.virtualsignage.utils.RecyclerArrayAdapter;

import java.util.Arrays;

public class PoiDetailsRecyclerAdapter extends RecyclerArrayAdapter<PoiPatterns, PoiDetailsRecyclerAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Source of the facilities string for the badge grid. Its getFacilities must not return null,
     * because onBindViewHolder calls equals on it.
     */
    private PointOfInterests mPointOfInterest;

    public PoiDetailsRecyclerAdapter(Context context, PointOfInterests pointOfInterest) {
        mContext = context;
        mPointOfInterest = pointOfInterest;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView topDescriptionTextView;
        public TextView bottomDescriptionTextView;
        public ImageView poiDetailsImageView;

        public ViewHolder(View view) {
            super(view);
            topDescriptionTextView = (TextView)view.findViewById(R.id.list_item_poi_details_top_description);
            bottomDescriptionTextView = (TextView)view.findViewById(R.id.list_item_poi_details_bottom_description);
            recyclerView = (RecyclerView)view.findViewById(R.id.list_item_poi_details_recycler_view);
            poiDetailsImageView = (ImageView)view.findViewById(R.id.list_item_poi_details_image_view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_poi_details, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only row 0 with a non-empty facilities string gets badges. Every other row hides the
        // grid, which also clears it when the row 0 holder is recycled for another position.
        if(position == 0 && !mPointOfInterest.getFacilities().equals("")){
            holder.recyclerView.setVisibility(View.VISIBLE);
            // The inner grid never scrolls in either direction and only arranges the badges in
            // getSpanCount columns. A new layout manager and badge adapter are made on each bind
            // of row 0.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, getSpanCount(mContext)) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            PoiDetailsBadgeAdapter poiDetailsBadgeAdapter = new PoiDetailsBadgeAdapter(mContext);
            // split drops trailing empty pieces and does not trim. For example, "a,b," gives two
            // badges, and "a, b" gives "a" and " b".
            poiDetailsBadgeAdapter.addAll(Arrays.asList(mPointOfInterest.getFacilities().split(",")));
            holder.recyclerView.setAdapter(poiDetailsBadgeAdapter);
            holder.recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }

        // Each optional part is hidden when null or empty, so recycled holders show nothing left
        // over from an earlier row.
        if(getItem(position).getBottomDescription() != null && !getItem(position).getBottomDescription().equals("")){
            holder.bottomDescriptionTextView.setVisibility(View.VISIBLE);
            holder.bottomDescriptionTextView.setText(getItem(position).getBottomDescription());
        } else {
            holder.bottomDescriptionTextView.setVisibility(View.GONE);
        }
        if(getItem(position).getTopDescription() != null && !getItem(position).getTopDescription().equals("")){
            holder.topDescriptionTextView.setVisibility(View.VISIBLE);
            holder.topDescriptionTextView.setText(getItem(position).getTopDescription());
        } else {
            holder.topDescriptionTextView.setVisibility(View.GONE);
        }
        if(getItem(position).getImage() != null && !getItem(position).getImage().equals("")){
            holder.poiDetailsImageView.setVisibility(View.VISIBLE);
            MyApplication.getInstance().loadImage(holder.poiDetailsImageView,getItem(position).getImage());
        } else {
            holder.poiDetailsImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Fits as many 30 dp badges with 5 dp gaps as the display width allows after 10 dp of padding
     * on each side. One gap is added back because n badges need only n-1 gaps. For example, where
     * 1 dp is 1 px and the display is 360 wide: 360 - 20 + 5 = 345, and 345 / 35 = 9 columns.
     */
    private int getSpanCount(Context context){
        Float itemWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        Float gridSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        Float gridPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        DisplayUtils displayUtils = new DisplayUtils(context);
        // Each dp value is truncated by intValue before the arithmetic, and the integer division
        // below rounds the column count down.
        final int width = displayUtils.getDisplayWidth() - (gridPadding.intValue() * 2) + gridSpacing.intValue();
        return width / (itemWidth.intValue() + gridSpacing.intValue());
    }
}
