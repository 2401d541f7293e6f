package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;
import com.sydelin.virtualsignage.utils.RecyclerArrayAdapter;

/**
 * Adapter class to show data in list presentation.
 */
public class FieldTipsListAdapter extends RecyclerArrayAdapter<FieldTip, FieldTipsListAdapter.ViewHolder> {

    /**
     * Current location co-ordinates.
     */
    private Double latitude, longitude;

    /**
     * Current location.
     */
    private Location location;

    /**
     * Application context.
     */
    private Context mContext;

    /**
     * Field tips preferences
     */
    private PreferencesManager mPreferencesManager;

    public FieldTipsListAdapter(Context context) {

        mContext = context;
        // Intializing Field tips preferences
        mPreferencesManager = new PreferencesManager(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_list_item_field_tips, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Admin image.
        if(getItem(position).getAdmin().equals("0"))
            holder.adminImageView.setVisibility(View.GONE);
        else
            holder.adminImageView.setVisibility(View.VISIBLE);

        // A null location is passed through as it is, and the tip string is built with the stored
        // units of measure.
        SpannableStringBuilder stringBuilder = GenericMethods.buildFieldTipString(getItem(position), mContext, location, mPreferencesManager.getUnitsOfMeasure());

        // Setting label
        holder.dataTextView.setText(stringBuilder, TextView.BufferType.SPANNABLE);

    }

    /**
     * To set latitude to adapter.
     *
     * @param latitude latitude co-ordinate.
     */
    public void setLatitude(Double latitude) {

        // Latitude and longitude are stored but not read anywhere in this adapter.
        this.latitude = latitude;

    }

    /**
     * To set current location.
     *
     * @param location current location
     */
    public void setLocation(Location location) {

        // Changing the location does not refresh rows; the new value is used on the next bind.
        this.location = location;

    }

    /**
     * To set longitude to adapter.
     *
     * @param longitude longitude co-ordinate.
     */
    public void setLongitude(Double longitude) {

        this.longitude = longitude;

    }

    /**
     * View holder to hold views in list item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Image view used to hold bitmap data.
         */
        public ImageView adminImageView;

        /**
         * Text view used to hold text data.
         */
        public TextView dataTextView;

        public ViewHolder(View itemView) {

            super(itemView);
            dataTextView = (TextView) itemView.findViewById(R.id.field_tip_data_text_view);
            adminImageView = (ImageView) itemView.findViewById(R.id.field_tip_admin_image_view);

        }

    }

}
