package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.gson.RefugePhoto;

import java.util.ArrayList;

/**
 * Grid of square photo thumbnails. It starts empty and is filled through addAll.
 */
public class RefugePhotosAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<RefugePhoto> mRefugePhotosList = new ArrayList<RefugePhoto>();
	private final int mItemWidth;

	public RefugePhotosAdapter(final Context context, final int itemWidth) {
		mContext = context;
		mItemWidth = itemWidth;

	}

	/**
	 * Appends to the rows already shown, so call clearAll first to replace them. A null list
	 * throws.
	 */
	public void addAll(ArrayList<RefugePhoto> refugePhotos) {
		mRefugePhotosList.addAll(refugePhotos);
		notifyDataSetChanged();

	}

	public void clearAll() {
		mRefugePhotosList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, so edits made through it show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<RefugePhoto> getAllItems() {
		return mRefugePhotosList;
	}

	@Override
	public int getCount() {
		return mRefugePhotosList.size();
	}

	@Override
	public RefugePhoto getItem(int position) {
		return mRefugePhotosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids follow the photo id, so a photo listed twice gives two rows the same id.
		return Long.valueOf(mRefugePhotosList.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Passing the parent with attachToRoot false lets the layout params resolve without
			// adding the row, which the grid does itself.
			convertView = inflater.inflate(R.layout.new_grid_item_photos, parent, false);

			// Creates a ViewHolder and store references to the children views
			// we want to bind data to.
			holder = new ViewHolder(convertView);

			// Bind the data efficiently with the holder.
			convertView.setTag(holder);

		} else {
			// Get the ViewHolder back to get fast access to the child views.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.cornerImageView.setVisibility(View.GONE);

		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each cell is a square of mItemWidth per side: 300 gives 300x300. FIT_XY stretches the
		// photo to fill it.
		holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(mItemWidth, mItemWidth));
		holder.frameLayout.setBackgroundColor(Color.WHITE);
		MyApplication.getInstance().loadImage(holder.imageView, getItem(position).getImageurl());

		holder.cornerImageView.setVisibility(View.GONE);

		return convertView;

	}

	public class ViewHolder {
		public FrameLayout frameLayout;
		public ImageView imageView;
		public ImageView cornerImageView; // corner Imageview

		public ViewHolder(View rowView) {

			frameLayout = (FrameLayout) rowView.findViewById(R.id.grid_item_photos_frame_layout);
			imageView = (ImageView) rowView.findViewById(R.id.grid_item_photos_image_view);
			cornerImageView = (ImageView) rowView.findViewById(R.id.grid_item_photos_corner_image_view);
		}

	}

	public void clear() {

		mRefugePhotosList.clear();
		notifyDataSetChanged();
	}

}
