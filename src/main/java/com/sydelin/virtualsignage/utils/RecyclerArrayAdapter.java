package com.sydelin.virtualsignage.utils;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * RecyclerView adapter over a list of items; subclasses only create and bind the view holders.
 */
public abstract class RecyclerArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final ArrayList<T> mItems = new ArrayList<>();

    public void addAll(Collection<? extends T> items) {
        int start = mItems.size();
        mItems.addAll(items);
        // start is the size before adding, so the new items are announced at their own positions.
        // With 3 items, adding 2 inserts at 3 and 4.
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Throws for a position outside 0 to getItemCount()-1.
        return mItems.get(position);
    }

    /**
     * The adapter's own list: changes made to it show after a notify call.
     */
    public ArrayList<T> getAllItems() {
        return mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
