package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sydelin.virtualsignage.utils.RecyclerArrayAdapter;

/**
 * (In progress.)
 */
public class PoiDetailsBadgeAdapter extends RecyclerArrayAdapter<String, PoiDetailsBadgeAdapter.ViewHolder> {

    public PoiDetailsBadgeAdapter(Context context) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
