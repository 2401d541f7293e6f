package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.gson.PoiType;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Badge grid of a POI's facilities: each facility name is shown as the icon that assets
 * poiTypes.json gives for it, or the plain POI icon when the file has no such name.
 */
public class PoiDetailsBadgeAdapter extends RecyclerArrayAdapter<String, PoiDetailsBadgeAdapter.ViewHolder> {

    /**
     * Facility name to drawable id, read from poiTypes.json.
     */
    private HashMap<String, Integer> mPoiTypeIcons = new HashMap<>();

    /**
     * The icon map is built once, here. A change to poiTypes.json shows only in a new adapter.
     */
    public PoiDetailsBadgeAdapter(Context context) {
        String json = GenericMethods.loadJSONFromAsset(context, Constants.POI_TYPES_JSON_FILE);
        List<PoiType> poiTypes = new Gson().fromJson(json, new TypeToken<List<PoiType>>() {
        }.getType());
        // An unreadable file gives "" and Gson returns null: every badge then shows the plain icon.
        if (poiTypes != null) {
            for (int i = 0; i < poiTypes.size(); i++) {
                // getId gives -1 for an image name with no drawable; such entries are left out.
                int iconId = GenericMethods.getId(poiTypes.get(i).getUserPoiImage(), context);
                if (iconId != -1) {
                    // When two entries share a POI name, the later one replaces the earlier.
                    mPoiTypeIcons.put(poiTypes.get(i).getPoiName(), iconId);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_poi_badge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A space after a comma in the facilities string is not part of the name, so it is trimmed
        // before the lookup.
        String facility = getItem(position).trim();
        // The lookup is exact and case-sensitive, so a facility must match the poiTypes.json name
        // once its spaces are trimmed.
        Integer iconId = mPoiTypeIcons.get(facility);
        if (iconId != null) {
            holder.badgeImageView.setImageResource(iconId);
        } else {
            holder.badgeImageView.setImageResource(R.drawable.poi_blue);
        }
        // The description stays the facility name even when the plain icon is shown, so badges
        // that look the same still read differently.
        holder.badgeImageView.setContentDescription(facility);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView badgeImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            badgeImageView = (ImageView) itemView.findViewById(R.id.list_item_poi_badge_image_view);
        }
    }
}
