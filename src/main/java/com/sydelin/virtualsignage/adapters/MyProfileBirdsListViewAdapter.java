/*
 * Shows a list of strings as one text row per entry, inflating a fresh row each time getView runs.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;

import java.util.List;

public class MyProfileBirdsListViewAdapter  extends BaseAdapter  {
    private Context mContext;
    /**
     * Held by reference, and getCount and getView read it directly. The list must therefore come
     * through the two-argument constructor before the adapter is used.
     */
    private List<String> mTotalbirdsList;
    public MyProfileBirdsListViewAdapter(){

    }

    public MyProfileBirdsListViewAdapter(Context context,List<String> birdslist){
        mContext = context;
        mTotalbirdsList = birdslist;
    }

    @Override
    public int getCount() {
        return mTotalbirdsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // The row is inflated with no parent and no convertView reuse. The entry is then put into
        // its text view through string concatenation.
        View views = layoutInflater.inflate(R.layout.bird_list_adapter_item,null);
        TextView birdNameTextView = (TextView)views.findViewById(R.id.bird_name_textView);
        birdNameTextView.setText(""+mTotalbirdsList.get(position));
        return views;
    }
}
