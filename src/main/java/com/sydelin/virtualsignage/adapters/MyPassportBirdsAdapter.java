/*
 * Shows a list of bird names in a RecyclerView, one text row per String item taken from the
 * inherited getItem.
 */
package com.sydelin.virtualsignage.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.utils.RecyclerArrayAdapter;

public class MyPassportBirdsAdapter extends RecyclerArrayAdapter<String, MyPassportBirdsAdapter.ViewHolder> {

    /**
     * A simple view holder for each bird of our birds list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView birdName;

        public ViewHolder(View view) {

            super(view);
            birdName = (TextView) view.findViewById(R.id.bird_name_text_view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Rows are inflated against the parent with attachToRoot false, so the parent's layout
        // params apply and the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_list_item_birds_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The item is the bird name string itself, set straight into the text view.
        holder.birdName.setText(getItem(position));
    }
}
