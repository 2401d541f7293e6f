package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.pojo.AvailableSitesBean;
import com.sydelin.virtualsignage.utils.Navigator;

import java.util.ArrayList;

/**
 * Destination list view adapter class.
 */

public class DestinationsListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Constants representing item view types.
     */
    public static final int VIEW_TYPE_CONTENT = 0, VIEW_TYPE_HEADER = 1;
    /**
     * Contains header positions.
     */
    private ArrayList<Integer> headerPos;

    /**
     * Stores items of headers and objects displaying data in destinations page.
     */
    private ArrayList<AvailableSitesBean> items;

    /**
     * Application context.
     */
    private Context context;

    /**
     * Reference to anonymous interface object.
     */
    private ItemClick itemClick = new ItemClick() {
        @Override
        public void onClick(int position) {
            // Navigating when item is clicked.
            Navigator.navigateFromDestinations(context, getItem(position));
        }
    };

    public DestinationsListViewAdapter(Context context, ArrayList<AvailableSitesBean> sitesList) {

        this.context = context;
        makeActualList(sitesList);

    }

    /**
     * Creates list of items containing header and AvailableSitesBean object.
     *
     * @param sitesList list containing AvailableSitesBean objects.
     */
    private void makeActualList(ArrayList<AvailableSitesBean> sitesList) {

        // An empty start forces a header before the first site.
        String currentHeader = "";
        items = new ArrayList<>();
        headerPos = new ArrayList<>();
        // The letter is kept across iterations, so a site with an empty refuge name is grouped
        // under the previous letter.
        String alphabet = "";

        // A null site list gives an empty adapter.
        if (sitesList != null) {

            for (int i = 0; i < sitesList.size(); i++) {

                // Takes the first character of the refuge name when it has one.
                if (sitesList.get(i).getRefugeName().length() > 0)
                    alphabet = "" + sitesList.get(i).getRefugeName().charAt(0);

                // Sites must be sorted by the first letter of their refuge name, ignoring case, or
                // the same letter gets several headers.
                if (!currentHeader.equals(alphabet.toUpperCase())) {
                    headerPos.add(items.size());
                    // The header is a placeholder bean that carries only the letter in its display
                    // name.
                    AvailableSitesBean head = new AvailableSitesBean();
                    head.setProjectDisplayName(alphabet.toUpperCase());
                    items.add(head);
                    currentHeader = new String(alphabet.toUpperCase());
                }
                items.add(sitesList.get(i));

            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder itemViewHolder;
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_destinations_list, parent, false);
            itemViewHolder = new HeaderViewHolder(headerView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_destinations, parent, false);
            itemViewHolder = new ItemViewHolder(itemView, itemClick);
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == VIEW_TYPE_HEADER)
            ((HeaderViewHolder) holder).headerTextView.setText(getItem(position).getProjectDisplayName());
        else {
            // Setting up views data and properties.
            ((ItemViewHolder) holder).nameTextView.setText(getItem(position).getRefugeName());
            // Both branches set the background, the refuge icon and the download icon visibility,
            // because recycled rows keep old values.
            if (getItem(position).isFutureRefuge()) {
                ((ItemViewHolder) holder).itemLayout.setBackgroundColor(Color.parseColor("#494949"));
                ((ItemViewHolder) holder).downloadImageView.setVisibility(View.GONE);
                ((ItemViewHolder) holder).refugeImageView.setImageResource(R.drawable.downloaded_refuge_logo);
            } else {
                ((ItemViewHolder) holder).itemLayout.setBackgroundColor(Color.BLACK);
                ((ItemViewHolder) holder).downloadImageView.setVisibility(View.VISIBLE);
                if (getItem(position).isPurchased()) {
                    ((ItemViewHolder) holder).downloadImageView.setImageResource(R.drawable.refuge_downloaded_icon);
                    ((ItemViewHolder) holder).refugeImageView.setImageResource(R.drawable.downloaded_refuge_logo);
                } else {
                    // Only unpurchased sites load a remote icon; purchased sites show a fixed
                    // logo.
                    MyApplication.getInstance().loadImage(((ItemViewHolder) holder).refugeImageView, getItem(position).getIconImage());
                    ((ItemViewHolder) holder).downloadImageView.setImageResource(R.drawable.refuge_to_download);
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Header detection depends only on the positions recorded while the list was built.
        return headerPos.contains(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;

    }

    public AvailableSitesBean getItem(int position) {

        return items.get(position);

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    /**
     * Item click listener.
     */
    interface ItemClick {

        void onClick(int position);

    }

    /**
     * View holder used to hold views in item.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Image views used to display refuge icons.
         */
        public ImageView refugeImageView, downloadImageView;

        /**
         * Linear layout used as background container.
         */
        public LinearLayout itemLayout;

        /**
         * Text view to display refuge name.
         */
        public TextView nameTextView;

        /**
         * Reference to anonymous interface object passed in as parameter to constructor.
         */
        private ItemClick itemClick;

        ItemViewHolder(View itemView, ItemClick itemClick) {

            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.destinations_item_linear_layout);
            refugeImageView = (ImageView) itemView.findViewById(R.id.destinations_refuge_icon);
            nameTextView = (TextView) itemView.findViewById(R.id.destinations_list_item_refuge_name);
            downloadImageView = (ImageView) itemView.findViewById(R.id.destinations_download_icon);
            itemLayout.setOnClickListener(this);
            this.itemClick = itemClick;

        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.destinations_item_linear_layout:
                    // Item click event.
                    itemClick.onClick(getAdapterPosition());
                    break;
            }

        }

    }

    /**
     * View holder used to hold views in header.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Text view used as header in list.
         */
        public TextView headerTextView;

        public HeaderViewHolder(View itemView) {

            super(itemView);
            headerTextView = (TextView) itemView.findViewById(R.id.destinations_list_header_text);

        }

    }

}
