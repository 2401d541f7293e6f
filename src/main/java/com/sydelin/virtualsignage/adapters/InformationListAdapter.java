/*
 * Builds the rows of one information page for a ListView: the constructor loads the page's
 * patterns by page id and refuge id, and getView shows each pattern's description and image, with
 * the page heading above row 0. A page with no patterns still yields one row that holds only the
 * heading, with the divider hidden.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.InformationPage;
import com.sydelin.virtualsignage.db.dao.InformationPattern;
import com.sydelin.virtualsignage.db.operations.InformationPatternsOperations;
import com.sydelin.virtualsignage.utils.FileManager;

import java.util.List;

/**
 * Adapter class for binding our Information pages and patterns to views.
 * This class helps in binding each list item inflated from view.
 */
public class InformationListAdapter extends BaseAdapter {

    private final InformationPage mInformationPage;
    private final List<InformationPattern> mInfoPatternList;
    private Context mContext;
    private final DaoSession mDaoSession;
    private String mHeading;

    public InformationListAdapter(Context context, InformationPage informationPage) {

        mContext = context;
        mInformationPage = informationPage;
        mDaoSession = MyApplication.getDaoMaster().newSession();

        InformationPatternsOperations informationPatternOperations = new InformationPatternsOperations(context);
        // The pattern list is fetched once here; getCount, getItem and getView all branch on its
        // size.
        mInfoPatternList = informationPatternOperations.getInformationPattern(mInformationPage.getPageId(), informationPage.getRefugeId());
        mHeading = informationPage.getHeading();

    }

    /**
     * A simple view-holder for each view inflated.
     */
    private class ViewHolder {

        private TextView heading;
        private TextView description;
        private ImageView image;
        private ImageView divider;

       public ViewHolder(View view) {

           heading = (TextView) view.findViewById(R.id.info_list_item_heading);
           description = (TextView) view.findViewById(R.id.info_list_item_description);
           image = (ImageView) view.findViewById(R.id.info_list_item_image);
           divider = (ImageView) view.findViewById(R.id.info_list_item_divider);
       }
    }

    @Override
    public int getCount() {

        // At least one row is reported, so the heading appears even for a page with no patterns.
        return (mInfoPatternList.size()>0)?mInfoPatternList.size():1;
    }

    @Override
    public InformationPattern getItem(int position) {

        // Returns null when the list is empty; getView does not call it in that case.
        return (mInfoPatternList.size()>0)?mInfoPatternList.get(position):null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        // Only a null view is inflated; recycled rows reuse the ViewHolder kept in the tag.
        if(view == null) {

            view = inflater.inflate(R.layout.new_list_item_information, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        if(mInfoPatternList.size()>0){

            if(position == 0) {

                // The collapsed heading is written back to mHeading, so each rebind of row 0
                // collapses the line breaks again: three in a row become two, then one.
                mHeading = mHeading.replace("\r\n\r\n","\r\n");
                holder.heading.setText(""+mHeading.toUpperCase());
                holder.heading.setVisibility(View.VISIBLE);
            }
            else
                holder.heading.setVisibility(View.GONE);

            // An empty description hides the view; any other description is shown after the
            // trimming below.
            if(getItem(position).getDescription().equals("") || getItem(position).getDescription().length()==0) {

                holder.description.setVisibility(View.GONE);
            } else {

                // For example, "Hours\r\n\r\n" (9 characters) becomes its first 8, ending in
                // "\r\n\r".
                String modifiedString = "";
                // If the string ends with a double line break, drop its last character.
                if(getItem(position).getDescription().endsWith("\r\n\r\n"))
                    modifiedString = getItem(position).getDescription().substring(0,getItem(position).getDescription().length()-1);
                else
                    modifiedString = getItem(position).getDescription();

                holder.description.setText(modifiedString);
                holder.description.setVisibility(View.VISIBLE);
            }
            // An empty image name hides the image; any other name is resolved through FileManager
            // and loaded before the view is shown.
            if(getItem(position).getImage().equals("")) {

                holder.image.setVisibility(View.GONE);
            } else {

                MyApplication.getInstance().loadImage(holder.image, FileManager.getUri(getItem(position).getImage()));
                holder.image.setVisibility(View.VISIBLE);
            }
        }
        else {

            // The single row of an empty page: the heading is upper-cased without collapsing line
            // breaks, and the divider is hidden.
            holder.heading.setText(""+mHeading.toUpperCase());
            holder.heading.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);

        }

        return view;
    }


}//End of InformationListAdapter.
