/*
 * Shows a list of strings as rows, inflating a fresh bird_type_adapter_item for every row and
 * putting the string at that position into its text view. The list is kept by reference, not
 * copied, so the row count and texts follow whatever the caller's list holds when the view asks
 * for them.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;

import java.util.ArrayList;

public class RefugeBirdsTypeHorizontalListviewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mTotalbirdsList;

	public RefugeBirdsTypeHorizontalListviewAdapter(Context c, ArrayList<String> birdslist) {

		this.mContext = c;
		this.mTotalbirdsList = birdslist;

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

		LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflator.inflate(R.layout.bird_type_adapter_item, null);
		TextView textView = (TextView) convertView.findViewById(R.id.bird_type_textView);
		// Concatenating with an empty string turns a null entry into the text "null" instead of
		// throwing.
		textView.setText("" + mTotalbirdsList.get(position));
		return convertView;
	}

}
