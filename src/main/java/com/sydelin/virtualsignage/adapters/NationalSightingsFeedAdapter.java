/*
 * Feeds a RecyclerView of FieldTip sightings, binding each tip's image, like state, place,
 * time-and-distance line and description into a row. The ViewHolder routes clicks by view id to
 * the mClicksListener callbacks. A row tap opens the tip's detail screen. A like tap sends a
 * thumbs-up through FieldTipLikeMapper and redraws the row once it completes. The distance part
 * depends on the Location given to setLocation, and buildTimeString is static and takes everything
 * it needs as arguments.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.mappers.FieldTipLikeMapper;
import com.sydelin.virtualsignage.ui.widgets.CustomEllipsisTextView;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;
import com.sydelin.virtualsignage.utils.RecyclerArrayAdapter;

import java.util.Date;

public class NationalSightingsFeedAdapter extends RecyclerArrayAdapter<FieldTip, NationalSightingsFeedAdapter.ViewHolder> {
    private Context mContext;
    private PreferencesManager mPreferencesManager;
    /**
     * Device location used for distances. It stays null until setLocation is called, and while it
     * is null rows show only the time.
     */
    private Location location;

    public NationalSightingsFeedAdapter(Context context) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(context);
    }

    /**
     * Static, so it holds no adapter reference of its own and reaches the adapter only through the
     * callbacks passed to its constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ViewHolderClicks mViewHolderClicks;
        public LinearLayout itemLayout;
        public CustomEllipsisTextView customEllipsisTextView;
        public ImageView imageView;
        public ImageView likeImageView;
        public TextView refugeNameTextView;
        public TextView timeTextView;
        public ViewHolder(View view, ViewHolderClicks mViewHolderClicks) {
            super(view);
            this.mViewHolderClicks = mViewHolderClicks;
            itemLayout = (LinearLayout)view.findViewById(R.id.list_item_national_wide_sightings);
            customEllipsisTextView = (CustomEllipsisTextView)view.findViewById(R.id.national_wide_sightings_description);
            imageView = (ImageView)view.findViewById(R.id.national_wide_sightings_image_view);
            likeImageView = (ImageView)view.findViewById(R.id.national_wide_sightings_like_image_view);
            refugeNameTextView = (TextView)view.findViewById(R.id.national_wide_sightings_refuge_name_text_view);
            timeTextView = (TextView)view.findViewById(R.id.national_wide_sightings_time_text_view);
            itemLayout.setOnClickListener(this);
            likeImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return -1 (NO_POSITION) while a row is being removed or
            // rebound. Both callbacks reject negative positions.
            if (v.getId() == R.id.list_item_national_wide_sightings) {
                mViewHolderClicks.layoutClicked(getAdapterPosition());
            } else if (v.getId() == R.id.national_wide_sightings_like_image_view) {
                mViewHolderClicks.likeClicked(getAdapterPosition());
            }
        }
        public interface ViewHolderClicks {
            public void layoutClicked(int position);
            public void likeClicked(int position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_national_wide_sightings, parent, false);
        // mClicksListener is a field initializer, so it is already set when the adapter is
        // constructed, before any holder is made.
        return new ViewHolder(v,mClicksListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so each view is set in both branches. A null or empty URL hides the
        // image instead of leaving the previous tip's picture.
        if(getItem(position).getImageurl() != null && !getItem(position).getImageurl().equals("")){
            holder.imageView.setVisibility(View.VISIBLE);
            MyApplication.getInstance().loadImage(holder.imageView, getItem(position).getImageurl());
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // Only the string "1" counts as liked, and a liked tip's thumb shows as selected and
        // ignores taps. Any other value, null included, leaves the thumb tappable, though
        // likeClicked drops taps when the value is null.
        if(getItem(position).getHelpful() != null && getItem(position).getHelpful().equals("1")) {
            holder.likeImageView.setClickable(false);
            holder.likeImageView.setImageResource(R.drawable.thumbup_select);
        } else{
            holder.likeImageView.setClickable(true);
            holder.likeImageView.setImageResource(R.drawable.thumbup_disable);
        }
        String refugeNameText = mContext.getString(R.string.spotted_at) + " " + getItem(position).getRefugeName();
        holder.refugeNameTextView.setText(refugeNameText);
        // Uses the location held at bind time. setLocation does not notify, so rows already shown
        // keep their old distance until they are rebound.
        holder.timeTextView.setText(buildTimeString(getItem(position), mContext, location));
        if(getItem(position).getDescription() != null && !getItem(position).getDescription().equals("")){
            holder.customEllipsisTextView.setVisibility(View.VISIBLE);
            holder.customEllipsisTextView.setText(getItem(position).getDescription());
        } else {
            holder.customEllipsisTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the posted time and, when a location is given, the distance to the tip. Either part
     * may be absent, and with neither the result is an empty string. With both, it reads as the
     * time, a comma, the distance and then the from_here text.
     */
    public static String buildTimeString(FieldTip fieldTip, Context context, Location location) {
        StringBuilder stringBuilder = new StringBuilder();
        Boolean isMeters = new PreferencesManager(context).getUnitsOfMeasure();

        if(fieldTip.getPostedOn() != null && !fieldTip.getPostedOn().equals("")){
            // postedOn must match the yyyy-MM-dd HH:mm:ss pattern. GenericMethods parses it and
            // turns the date into the display text.
            Date updatedDate = GenericMethods.getDate(fieldTip.getPostedOn(), "yyyy-MM-dd HH:mm:ss");
            String timeString = GenericMethods.getTimeString(updatedDate, context);
            stringBuilder.append(timeString);
        }
        if(location != null) {
            // The tip's lat and lon are parsed here from strings. A null or non-numeric value
            // throws, so tips reaching this branch need coordinates.
            float distanceMts = MyApplication.getDistance(location.getLatitude(), location.getLongitude(), Double.parseDouble(fieldTip.getLat()), Double.parseDouble(fieldTip.getLon()));
            String distanceString;
            // A true units preference gives metres or kilometres, and false gives miles.
            if (isMeters) {
                distanceString = GenericMethods.getDistanceInMtsKms(distanceMts, context);
            } else {
                distanceString = GenericMethods.getDistanceInMiles(distanceMts, context);
            }
            // The comma is left out when there is no time.
            stringBuilder.append((stringBuilder.length() > 0 ? ", " : "") + distanceString + " " + context.getString(R.string.from_here));
        }
        return stringBuilder.toString();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Created along with the adapter and shared by every ViewHolder, so both callbacks read this
     * adapter's current items.
     */
    private ViewHolder.ViewHolderClicks mClicksListener = new ViewHolder.ViewHolderClicks() {

        @Override
        public void likeClicked(final int position) {
            // Skips the request when the context is missing, the position is NO_POSITION, the tip
            // is absent, or the tip's helpful value is null or already "1".
            if(mContext != null && position >=0 && getItem(position) != null && getItem(position).getHelpful() != null
                    && !getItem(position).getHelpful().equals("1")) {
                final FieldTip fieldTip = getItem(position);
                FieldTipLikeMapper.HelpFulFieldTipListener likeFieldTipListener = new FieldTipLikeMapper.HelpFulFieldTipListener() {
                    @Override
                    public void onTaskCompleted() {
                        // The flag is set only after the server call succeeds, so a failed request
                        // leaves the button clickable for another try. The liked tip is redrawn
                        // where it now is, if the feed still holds it.
                        fieldTip.setHelpful("1");
                        if (getAllItems().contains(fieldTip))
                            notifyItemChanged(getAllItems().indexOf(fieldTip));
                    }
                };
                // A tip with no project id falls back to Constants.DEFAULT_PROJECT_ID. A
                // non-numeric id makes parseInt throw.
                int projectId;
                if(getItem(position).getProjectId() != null){
                    projectId = Integer.parseInt(getItem(position).getProjectId());
                } else {
                    projectId = Constants.DEFAULT_PROJECT_ID;
                }
                // Sends the tip's id and project id. The listener above runs only when the mapper
                // reports completion.
                new FieldTipLikeMapper(mContext).thumbsUpFieldTip(getItem(position).getId(), projectId, 1, likeFieldTipListener);
            }
        }

        @Override
        public void layoutClicked(int position) {
            if(mContext != null &&  position >=0 && getItem(position) != null) {
                // Opens the detail screen for the tapped tip, passing a fixed caller-name string
                // to the navigator.
                Navigator.navigateToDetailedFieldTipFragment(mContext, getItem(position),
                        "FieldTipListFragment");
            }
        }
    };
}
