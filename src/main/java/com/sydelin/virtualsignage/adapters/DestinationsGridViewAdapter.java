/*
 * Lays out destination sites as a grid grouped by project. The constructor flattens the site list
 * into one list, made of a leading spacer, a header row per project and the sites themselves, and
 * records the header indexes. It then sizes the grid cells from the screen width. getItemViewType
 * uses the spacer and the header indexes to pick one of three holders. Content holders are square
 * cells of the computed width and report clicks through ItemClick, which navigates to the clicked
 * site.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.pojo.AvailableSitesBean;
import com.sydelin.virtualsignage.utils.DisplayUtils;
import com.sydelin.virtualsignage.utils.Navigator;

import java.util.ArrayList;

/**
 * Grid view destinations page adapter.
 */

public class DestinationsGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Constants representing view types.
     */
    public static final int VIEW_TYPE_HEADER = 1, VIEW_TYPE_CONTENT = 0, VIEW_TYPE_SPACE = 2;

    /**
     * Contains header positions.
     */
    private ArrayList<Integer> headerPos;

    /**
     * Arraylist of items of AvailableSitesBean type.
     */
    private ArrayList<AvailableSitesBean> items;

    /**
     * Width of grid items in pixels.
     */
    private int itemWidth = 200;

    /**
     * Application context
     */
    private Context context;

    /**
     * Reference to anonymous interface object.
     */
    private ItemClick itemClick = new ItemClick() {
        // Turns the clicked adapter position into its site and passes it, with the stored context,
        // to Navigator. Only content cells register this listener, so spacer and header rows do
        // not navigate.
        @Override
        public void onClick(int position) {
            // Item click event.
            Navigator.navigateFromDestinations(context, getItem(position));
        }
    };

    public DestinationsGridViewAdapter(Context context, ArrayList<AvailableSitesBean> sitesList) {

        this.context = context;
        // The list must be built before the sizes are set, and both must be done before any holder
        // is created, because holders read itemWidth in their constructors.
        makeActualList(sitesList);
        setGridItemDetails();

    }

    /**
     * Calculates grid item's width and height.
     */
    private void setGridItemDetails() {

        if (context != null) {

            // Cells fit the display width minus 20dp, split into three cells with two 10dp gaps.
            // For example, at 2 pixels per dp on a 1080px display, gridWidth is 1080 - 40 = 1040
            // and itemWidth is (1040 - 40) / 3 = 333 with integer division. Without a context the
            // default of 200 is kept.
            Float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            Float extraSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            int gridWidth = new DisplayUtils(context).getDisplayWidth() - (extraSpacing.intValue());
            itemWidth = ((gridWidth - (spacing.intValue() * 2)) / 3);

        }

    }

    /**
     * Makes Arraylist containing headers and items.
     *
     * @param sitesList List of items representing data.
     */
    private void makeActualList(ArrayList<AvailableSitesBean> sitesList) {

        // sitesList must not be null. Only consecutive sites of the same project share a header,
        // so the input should be grouped by project. The first site of each group is added twice,
        // once as the header row and once as a cell. For example, sites A1 and A2 of project "A"
        // and B1 of project "B" give [null, A1, A1, A2, B1, B1] with headerPos [1, 4].
        String currentHeader = "";
        items = new ArrayList<>();
        headerPos = new ArrayList<>();

        // Adding space at the beginning of list.
        items.add(null);

        for (int i = 0; i < sitesList.size(); i++) {

            // A site with a null project name never starts a header and falls under the previous
            // group. A first project named "" also gets no header, because it equals the starting
            // value of currentHeader.
            if (sitesList.get(i).getProjectName() != null) {
                if (!currentHeader.equals(sitesList.get(i).getProjectName())) {
                    headerPos.add(items.size());
                    items.add(sitesList.get(i));
                    currentHeader = new String(sitesList.get(i).getProjectName());
                }
            }
            items.add(sitesList.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder itemViewHolder;
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_destinations_grid, parent, false);
            itemViewHolder = new HeaderViewHolder(headerView);
        } else if (viewType == VIEW_TYPE_SPACE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_space_item_destinations, parent, false);
            itemViewHolder = new SpaceViewHolder(view);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_destinations, parent, false);
            itemViewHolder = new ItemViewHolder(itemView, itemClick);
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A header row shows the display name of the first site in its group. The spacer row binds
        // nothing.
        if (getItemViewType(position) == VIEW_TYPE_HEADER)
            ((HeaderViewHolder) holder).headerTextView.setText(getItem(position).getProjectDisplayName());
        else if (getItemViewType(position) == VIEW_TYPE_SPACE) {
            // Empty view.
        } else {
            MyApplication.getInstance().loadImage(((ItemViewHolder) holder).thumbImageView, getItem(position).getThumbImage());
            // Every branch sets the alpha and the overlay because recycled holders keep the values
            // from their last bind. Future refuges get the coming-soon badge at alpha 120 of 255.
            // Purchased sites get the see-more overlay at full alpha. All other sites hide the
            // overlay.
            if (getItem(position).isFutureRefuge()) {
                // If item is future refuge
                ((ItemViewHolder) holder).overlayImageView.setImageResource(R.drawable.comingsoonbadge);
                ((ItemViewHolder) holder).overlayImageView.setVisibility(View.VISIBLE);
                setAlfaToImage(((ItemViewHolder) holder).thumbImageView, 120);
            } else {
                // If item is not a future refuge.
                if (getItem(position).isPurchased()) {
                    setAlfaToImage(((ItemViewHolder) holder).thumbImageView, 255);
                    ((ItemViewHolder) holder).overlayImageView.setImageResource(R.drawable.see_more);
                    ((ItemViewHolder) holder).overlayImageView.setVisibility(View.VISIBLE);
                } else {
                    setAlfaToImage(((ItemViewHolder) holder).thumbImageView, 255);
                    ((ItemViewHolder) holder).overlayImageView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Sets alfa value to image.
     *
     * @param imageView image view of which alfa has to be set.
     * @param alfa      alfa value
     */
    private void setAlfaToImage(ImageView imageView, int alfa) {
        // ImageView.setImageAlpha exists from API 16. Older versions use the setAlpha(int)
        // overload instead.
        if (Build.VERSION.SDK_INT >= 16) {
            imageView.setImageAlpha(alfa);
        } else {
            imageView.setAlpha(alfa);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The null check comes first because the only null item is the leading spacer at position
        // 0. headerPos.contains is a linear search on each call.
        return getItem(position) == null ? VIEW_TYPE_SPACE : headerPos.contains(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;

    }

    public AvailableSitesBean getItem(int position) {

        return items.get(position);

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    /**
     * General item onclick listener used for diff view holders.
     */
    interface ItemClick {

        void onClick(int position);

    }

    /**
     * View holder used in grid view.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Reference variable to access views in parent activity.
         */
        public ImageView thumbImageView, overlayImageView;
        public FrameLayout framelayout;

        /**
         * Reference to interface object passed in constructor.
         */
        private ItemClick itemClick;

        ItemViewHolder(View itemView, ItemClick itemClick) {
            super(itemView);
            thumbImageView = (ImageView) itemView.findViewById(R.id.available_sites_thumb_image_view);
            overlayImageView = (ImageView) itemView.findViewById(R.id.available_sites_overlay_image_view);
            framelayout = (FrameLayout) itemView.findViewById(R.id.frame_layout);
            // Width and height are both set to itemWidth, so each cell is a square sized for three
            // cells across.
            ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            framelayout.setLayoutParams(layoutParams);
            framelayout.setOnClickListener(this);
            this.itemClick = itemClick;
        }

        @Override
        public void onClick(View v) {

            // Calling method defined in interface whenever item is clicked.
            switch (v.getId()) {
                // Only clicks on the frame are forwarded, passing the holder's current adapter
                // position.
                case R.id.frame_layout:
                    itemClick.onClick(getAdapterPosition());
                    break;
            }

        }

    }

    /**
     * View holder used as spacing in grid view.
     */
    public class SpaceViewHolder extends RecyclerView.ViewHolder {
        public SpaceViewHolder(View itemView) {
            super(itemView);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.space_linear_layout);
            ViewGroup.LayoutParams lp = linearLayout.getLayoutParams();
            // The leading spacer is three cell heights tall, fixed by itemWidth when the holder is
            // created.
            lp.height = itemWidth * 3;
            linearLayout.setLayoutParams(lp);
        }
    }

    /**
     * View holder used as header in grid view.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Header text view.
         */
        public TextView headerTextView;

        public HeaderViewHolder(View itemView) {

            super(itemView);
            headerTextView = (TextView) itemView.findViewById(R.id.destinations_grid_header_text);

        }

    }

}
