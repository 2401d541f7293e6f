package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.db.dao.Projects;
import com.sydelin.virtualsignage.utils.DisplayUtils;
import com.sydelin.virtualsignage.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to set data to recycler view in destinations page.
 */

public class DestinationsProjectSelectionAdapter extends RecyclerView.Adapter<DestinationsProjectSelectionAdapter.ViewHolder> {

    /**
     * Store checked position of items.
     */
    private ArrayList<Integer> checkedPositions;

    /**
     * Application context.
     */
    private Context context;

    /**
     * Interface object set via setItemClickListener.
     */
    private ItemClick itemClickListener;

    /**
     * Projects fetched from database.
     */
    private List<Projects> projects;

    public DestinationsProjectSelectionAdapter(Context context, List<Projects> projects) {
        this.context = context;
        this.projects = projects;
        // Every project starts out checked.
        initializeCheckedPositions();
    }

    /**
     * Sets initial checked positions to all items.
     */
    private void initializeCheckedPositions() {

        checkedPositions = new ArrayList<>();
        // The checked list holds list positions, so it only stays valid while the projects list is
        // not reordered.
        for (int i = 0; i < projects.size(); i++)
            checkedPositions.add(i);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.destinations_map_project_selection_recycler, parent, false);
        return new ViewHolder(view);

    }

    /**
     * Sets item click listener.
     *
     * @param itemClickListener interface object
     */
    public void setItemClickListener(ItemClick itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Setting data to views.
        holder.projectNametextView.setText(projects.get(position).getDisplayName());
        // Setting icon image.
        Bitmap bitmap = BitmapFactory.decodeFile(FileManager.getPathFromUri(projects.get(position).getMapIcon()));
        // The downloaded logo's minimum size sets the target icon size, so map icons match it.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.downloaded_refuge_logo);
        // A map icon that is missing or cannot be decoded leaves the icon empty.
        BitmapDrawable bitmapDrawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), scaleBitmap(bitmap, drawable.getMinimumWidth(), drawable.getMinimumHeight()));
        holder.projectIconimageView.setImageDrawable(bitmapDrawable);
        holder.checkBox.setChecked(checkedPositions.contains(position) ? true : false);

    }

    /**
     * To match the size of bitmap and drawable used in adapter.
     *
     * @param bitmap  bitmap
     * @param newWidth newWidth of bitmap
     * @param newHeight newHeight of bitmap
     * @return scaled bitmap.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // A fresh ARGB_8888 bitmap is allocated on every bind.
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        // Scales each axis separately, so the aspect ratio is not kept; e.g. a 100x50 source into
        // a 48x48 target gives scales of 0.48 and 0.96.
        float scaleX = newWidth / (float) bitmap.getWidth();
        float scaleY = newHeight / (float) bitmap.getHeight();
        float pivotX = 0;
        float pivotY = 0;

        Matrix scaledMatrix = new Matrix();
        scaledMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(bitmap, scaledMatrix, new Paint());

        return scaledBitmap;
    }

    @Override
    public int getItemCount() {

        return projects.size();

    }

    /**
     * Gets ids of projects at checked position.
     *
     * @return project ids in integer format.
     */
    private ArrayList<Integer> getCheckedPositions() {

        ArrayList<Integer> positions = new ArrayList<>();

        // Converts checked positions into project ids, in the order the boxes were checked.
        for (int i = 0; i < checkedPositions.size(); i++)
            positions.add(projects.get(checkedPositions.get(i)).getProjectId().intValue());

        return positions;

    }

    /**
     * Item click listener.
     */
    public interface ItemClick {

        void onItemClick(View view, ArrayList<Integer> checkedPositions);

    }

    /**
     * View holder class used to hold views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Text view showing project name.
         */
        private TextView projectNametextView;

        /**
         * Checkbox storing check state.
         */
        private CheckBox checkBox;

        /**
         * Image view showing project icon.
         */
        private ImageView projectIconimageView;

        /**
         * Background linear layout container.
         */
        private LinearLayout linearLayout;

        ViewHolder(View itemView) {

            super(itemView);
            projectNametextView = (TextView) itemView.findViewById(R.id.map_project_textView);
            checkBox = (CheckBox) itemView.findViewById(R.id.map_project_checkBox);
            projectIconimageView = (ImageView) itemView.findViewById(R.id.map_project_icon_imageView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.map_project_linearLayout);
            // Setting width of linear layout based on the number of items in list.
            DisplayUtils displayUtils = new DisplayUtils(context);
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            // Each item gets an equal share of the display width; the projects list must not be
            // empty here.
            layoutParams.width = displayUtils.getDisplayWidth() / projects.size();
            // Setting click listeners
            linearLayout.setOnClickListener(this);
            checkBox.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // check unchecked based on click event.
            if (checkedPositions.contains(getAdapterPosition()))
                checkedPositions.remove((Object) getAdapterPosition());
            else
                checkedPositions.add(getAdapterPosition());

            // itemClickListener must be set before the first click, or this throws.
            itemClickListener.onItemClick(view, getCheckedPositions());
            // Refreshing checkbox states.
            notifyItemRangeChanged(0, projects.size());

        }

    }

}
