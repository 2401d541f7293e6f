/*
 * Shows alert log records as rows with a formatted time, a title and a description, taking items
 * and getItem from the RecyclerArrayAdapter base. Each ViewHolder looks up its three text views
 * once, and binding fills them from the record at that position.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.db.dao.AlertLogs;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.RecyclerArrayAdapter;

import java.util.Date;

/**
 * Adapter providing data for RecyclerView.
 */

public class AlertLogRecyclerAdapter extends RecyclerArrayAdapter<AlertLogs, AlertLogRecyclerAdapter.ViewHolder> {

    /**
     * Context used for formatting times.
     */
    private Context mContext;

    public AlertLogRecyclerAdapter(Context context) {
        // Kept for onBindViewHolder, which passes it when formatting times; inflation uses the
        // parent's context instead.
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_alert_logs, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The stored updated-at text is parsed with the pattern "yyyy-MM-dd HH:mm:ss", then
        // formatted, and " - " is appended so the time reads as a prefix to the title.
        Date updatedDate = GenericMethods.getDate(getItem(position).getUpdatedAt(), "yyyy-MM-dd HH:mm:ss");
        holder.timeTextView.setText(GenericMethods.getTimeString(updatedDate, mContext) + " - ");
        holder.titleTextView.setText(getItem(position).getTitle());
        holder.descriptionTextView.setText(getItem(position).getDescription());

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Text views belonging to list item.
         */
        public TextView timeTextView, titleTextView, descriptionTextView;

        public ViewHolder(View itemView) {

            super(itemView);
            timeTextView = (TextView) itemView.findViewById(R.id.alert_log_time_text_view);
            titleTextView = (TextView) itemView.findViewById(R.id.alert_log_title_text_view);
            descriptionTextView = (TextView) itemView.findViewById(R.id.alert_log_description_text_view);

        }

    }

}
