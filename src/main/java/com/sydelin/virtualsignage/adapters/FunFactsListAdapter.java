/*
 * Builds the rows of one fun-facts page for a ListView: the constructor loads the page's patterns
 * and reads its comma-separated grid of image names, and getView binds each row by position. Rows
 * from 0 up to the pattern count show a pattern's number, description and image, the rows after
 * them show one grid image each, and row 0 also carries the page heading. For example, 3 patterns
 * and grid "a.png,b.png" give 5 rows, with rows 3 and 4 showing a.png and b.png. The ListView
 * passed in is kept so that tapping a pattern image can jump to the first grid row.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FunFactsPage;
import com.sydelin.virtualsignage.db.dao.FunFactsPattern;
import com.sydelin.virtualsignage.db.operations.FunFactsPatternOperations;
import com.sydelin.virtualsignage.utils.FileManager;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Adapter for binding our FunFacts pages and its patterns to views.
 */
public class FunFactsListAdapter extends BaseAdapter {

    private Context mContext;
    private FunFactsPage mFunFactsPage;
    private String mHeading;

    private DaoSession mDaoSession;
    private FunFactsPatternOperations funFactsPatternOperations;
    private List<FunFactsPattern> mFunFactsPatternsList;
    private ListView mListView;
    private String grid;
    /**
     * Only countTokens() is ever called on this tokenizer, so it consumes nothing and keeps
     * reporting the number of grid rows; empty entries between commas are not counted.
     */
    private StringTokenizer mGridTokens;
    /**
     * Total rows, the patterns plus the grid images, set once in the constructor; getCount,
     * getItem and getView all branch on it.
     */
    private int mCount;

    public FunFactsListAdapter(Context context, FunFactsPage funfactsPage, ListView listView) {

        mContext = context;
        mFunFactsPage = funfactsPage;
        mDaoSession = MyApplication.getDaoMaster()
                .newSession();
        mListView = listView;
        grid = funfactsPage.getGrid(); // Get the "Grid" i.e. comma-separated image names.
        // A null grid is tokenized as an empty string, giving zero grid rows.
        mGridTokens = new StringTokenizer(grid == null ? "" : grid, ",");
        mHeading = funfactsPage.getTemplate();

        funFactsPatternOperations = new FunFactsPatternOperations(mContext);
        // Fetched once here; the row count below depends on its size.
        mFunFactsPatternsList = funFactsPatternOperations.getFunFactsPatternsList(funfactsPage.getPageId(), funfactsPage.getRefugeId());
        mCount = mFunFactsPatternsList.size()+mGridTokens.countTokens();

    }

    /*A simple ViewHolder pattern is implemented to hold references to views in memory and avoid repeated findViewById calls.*/
    private class ViewHolder {

        private TextView heading;
        private TextView description;
        private TextView number;
        private ImageView image;
        private ImageView divider;
        private ImageView bottomImage;
        public LinearLayout topLayout;

        public ViewHolder(View view) {

            heading = (TextView) view.findViewById(R.id.funfacts_heading);
            description = (TextView) view.findViewById(R.id.funfacts_description_text_view);
            number = (TextView) view.findViewById(R.id.funfacts_number_text_view);
            image = (ImageView) view.findViewById(R.id.funfacts_custom_image);
            divider = (ImageView) view.findViewById(R.id.funfacts_divider);
            bottomImage = (ImageView)view.findViewById(R.id.funfacts_bottom_image_view);
            topLayout = (LinearLayout)view.findViewById(R.id.funfacts_top_layout);

        }
    }

    @Override
    public int getCount() {
        // Never returns less than 1, so a page with no patterns and no grid images still shows one
        // row; that row gets the heading and, since mCount is 0, no pattern content.
        return (mCount>0)?mCount:1;
    }

    @Override
    public FunFactsPattern getItem(int position) {

        // Valid only for positions below the pattern count, because grid rows have no pattern
        // object; getView calls it only for those. Returns null when there are no rows at all.
        return (mCount>0)?mFunFactsPatternsList.get(position):null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;

        // A new view is inflated only when none is passed in for recycling, and its ViewHolder is
        // stored as the tag so later binds reuse the looked-up children.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.new_list_item_funfacts, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Tapping a pattern image scrolls to the grid images, if the page has any.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A listener is set on every bind, replacing the one from the recycled view's
                // earlier position. With no grid images a tap does nothing; otherwise both
                // branches select the row at the pattern count, the first grid row (row 3 with 3
                // patterns).
                if(mGridTokens.countTokens()>0) {

                    if (mGridTokens.countTokens() == 1) {

                        String gridToken = new StringTokenizer(grid, ",").nextToken();
                        if(gridToken!=null)
                            mListView.setSelection(mFunFactsPatternsList.size());
                    }
                    else {

                        mListView.setSelection(mFunFactsPatternsList.size());
                    }
                }


            }
        });

        // If it's the first view in the ListView, then we need to show the template Heading text
        if (position == 0) {

            // The collapsed heading is stored back into mHeading, so every rebind of row 0
            // collapses it again: three line breaks in a row become two, then one on the next
            // bind.
            mHeading = mHeading.replace("\r\n\r\n","\r\n");
            viewHolder.heading.setText(""+mHeading.toUpperCase());
            viewHolder.heading.setVisibility(View.VISIBLE);
        } else {

            viewHolder.heading.setVisibility(View.GONE); // Make it gone for others.
        }

        // Defaults used when a style string is missing: the layout's number size (36) and no colour
        // change; the description size is only applied with a colour.
        String Num_size ="36";
        String Num_colour = null;
        String Desc_size = "0";
        String Desc_colour = null;

        if(mCount> 0) {
            if(position < mFunFactsPatternsList.size()){

                // Pattern rows hide the grid image and show the top layout, resetting whatever a
                // recycled grid row left behind.
                viewHolder.bottomImage.setVisibility(View.GONE);
                viewHolder.topLayout.setVisibility(View.VISIBLE);

                // An empty number hides the number view; any other number is shown with the style
                // parsed below.
                if (!getItem(position).getNumber().equals("")) {

                    viewHolder.number.setVisibility(View.VISIBLE);
                    viewHolder.number.setText(getItem(position).getNumber());

                    if(getItem(position).getNumberStyle()!=null) {

                        // Style is "size,colour"; the colour may be left out.
                        StringTokenizer mToken = new StringTokenizer(getItem(position).getNumberStyle(), ",");

                        if (mToken.hasMoreTokens()) {

                            // A style of "48,FF0000" gives size 48 and colour FF0000; "48" alone
                            // leaves the colour null.
                            Num_size = mToken.nextToken();
                            if (mToken.hasMoreTokens())
                                Num_colour = mToken.nextToken();
                        }
                    }

                    // Sizes above 50 get vertical margins of a third of the size, e.g. 60 gives 20
                    // above and below and 10 at each side. A size that is not an integer makes
                    // parseInt throw.
                    if(Integer.parseInt(Num_size) > 50) {

                        int verticalMargin = (int) (Integer.parseInt(Num_size) / 3.0);
                        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                                (ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                        textParam.setMargins(10, verticalMargin, 10, verticalMargin);
                        viewHolder.number.setLayoutParams(textParam);
                    }
                    // The int size is passed as scaled pixels, the default unit of
                    // TextView.setTextSize.
                    viewHolder.number.setTextSize(Integer.parseInt(Num_size));

                    // Colours are stored without "#" and are applied only when longer than 5
                    // characters, e.g. "FF0000" becomes "#FF0000".
                    if(Num_colour!=null && Num_colour.toString().trim().length()>5)
                        viewHolder.number.setTextColor(Color.parseColor("#"+Num_colour));
                } else {
                    viewHolder.number.setVisibility(View.GONE);
                }
                if (!getItem(position).getDescription().equals("")) {

                    viewHolder.description.setVisibility(View.VISIBLE);
                    viewHolder.description.setText(getItem(position).getDescription());

                    if(getItem(position).getDescriptionStyle()!=null) {

                        StringTokenizer mTokens = new StringTokenizer(getItem(position).getDescriptionStyle(), ",");

                        if (mTokens.hasMoreTokens()) {

                            Desc_size = mTokens.nextToken();
                            if (mTokens.hasMoreTokens())
                                Desc_colour = mTokens.nextToken();
                        }
                    }
                    // For example, "18,333333" sets size 18 and colour #333333, while "18" alone
                    // changes neither.
                    if(Desc_colour !=null && Desc_colour.toString().trim().length()>5) {

                        viewHolder.description.setTextColor(Color.parseColor("#" + Desc_colour));
                        viewHolder.description.setTextSize(Integer.parseInt(Desc_size));
                    }
                } else {
                    viewHolder.description.setVisibility(View.GONE);
                }
                // An empty image name hides the image; any other name is turned into a URI by
                // FileManager and loaded.
                if (getItem(position).getImage().equals("")) {

                    viewHolder.image.setVisibility(View.GONE);
                } else {

                    viewHolder.image.setVisibility(View.VISIBLE);
                    MyApplication.getInstance().loadImage(viewHolder.image, FileManager.getUri(getItem(position).getImage()));
                }
            }
            else {

                // Grid rows hide the pattern layout. The bottom image starts visible unless the
                // grid is null or the literal text "null", and the loop below can still hide it
                // for an empty or "null" entry.
                if(grid!= null) {
                    if(grid.equals("null")) {

                        viewHolder.bottomImage.setVisibility(View.GONE);
                        viewHolder.topLayout.setVisibility(View.GONE);
                    }
                    else {

                        viewHolder.bottomImage.setVisibility(View.VISIBLE);
                        viewHolder.topLayout.setVisibility(View.GONE);
                    }
                }
                else {

                    viewHolder.bottomImage.setVisibility(View.GONE);
                    viewHolder.topLayout.setVisibility(View.GONE);
                }

                // Comma-separated images from grid are loaded into the bottom ImageView for the matching position.
                // Empty entries are skipped as in the row count, e.g. "a.png,,b.png" gives two rows.
                String[] gridImages = grid.replaceFirst("^,+", "").split(",+");
                // The grid index is the position minus the pattern count, e.g. with 3 patterns
                // position 4 picks gridImages[1]; stripping leading commas above keeps split from
                // adding an empty first element that would shift this index by one.
                for (int m =0;m<gridImages.length;m++){

                    if(m == (position - mFunFactsPatternsList.size())) {

                        if(gridImages[m].equals("") || gridImages[m].equals("null")) {

                            viewHolder.bottomImage.setVisibility(View.GONE);
                        }else {

                            MyApplication.getInstance().loadImage(viewHolder.bottomImage, FileManager.getUri(gridImages[m]));
                            viewHolder.bottomImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        return convertView;
    }

}//End of FunFactsListAdapter.
