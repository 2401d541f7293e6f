/*
 * Pages through information pages, inflating one view per position that holds a scroll view with a
 * WebView, and a ListView. Pages whose isHtml is 1 load an HTML file, named by the page heading,
 * from the "htmlfiles" directory into the WebView; other pages fill the ListView through an
 * InformationListAdapter. The inflated view is the key returned to the ViewPager, matched by
 * identity and removed in destroyItem.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.db.dao.InformationPage;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Adapter for binding our Information pages to views using ViewPager.
 * Here View inflated is a new_pager_item_information.xml file containing either a ListView or WebView
 * which is passed into respective Adapter to bind the data to the view.
 */
public class InformationPagerAdapter extends PagerAdapter {

    private ArrayList<InformationPage> mInformationPageList;
    private Context mContext;
    PreferencesManager mPreferencesManager;

    public InformationPagerAdapter(Context context, ArrayList<InformationPage> arrayList) {

        mInformationPageList = arrayList;
        mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.new_pager_item_information, null);

        ScrollView scrollView = (ScrollView)layout.findViewById(R.id.information_scroll_view);
        WebView webView = (WebView) layout.findViewById(R.id.information_web_view);
        ListView listView = (ListView) layout.findViewById(R.id.information_list_view);

        // Code below loads HTML files
        if(mInformationPageList.get(position).getIsHtml()==1) {

            // Both branches set all three views' visibility, so a page shows either the web
            // content or the list.
            scrollView.setVisibility(ScrollView.VISIBLE);
            webView.setVisibility(WebView.VISIBLE);
            listView.setVisibility(ListView.GONE);

            String filePath;
            // The page heading serves as the file name, e.g. heading "about.html" reads
            // htmlfiles/about.html under the directory FileManager returns.
            filePath = FileManager.getDirectory(mContext, "htmlfiles")+"/";
            String fileName;
            fileName = mInformationPageList.get(position).getHeading();

            String text;
            // Any exception while opening or reading the file, including a missing file, replaces
            // the content with the html_error string resource, so the page still shows text.
            try {
                File fl = new File(filePath + fileName);
                FileInputStream fin = new FileInputStream(fl);
                // available() is taken as the file length and read() is called once; the bytes are
                // decoded with the platform charset.
                byte[] buffer = new byte[fin.available()];
                fin.read(buffer);
                fin.close();
                text = new String(buffer);
            } catch (Exception e) {
                e.printStackTrace();
                text = mContext.getResources().getString(R.string.html_error);
            }
            webView.setWebViewClient(new MyWebViewClient(mContext));
            WebSettings webSettings = webView.getSettings();
            // JavaScript, database and DOM storage are turned on, and LOAD_NO_CACHE makes the
            // WebView load resources without using its cache.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // Using the file's URI as the base URL lets relative links and image paths inside the
            // HTML resolve against the file's own directory.
            webView.loadDataWithBaseURL(FileManager.getUri(filePath+fileName), text, "text/html", "utf-8", "");
        } else {

            scrollView.setVisibility(ScrollView.GONE);
            webView.setVisibility(WebView.GONE);
            listView.setVisibility(ListView.VISIBLE);
            // Non-HTML pages get a new InformationListAdapter each time the pager instantiates the
            // position.
            listView.setAdapter(new InformationListAdapter(mContext, mInformationPageList.get(position)));
        }
        ((ViewPager) container).addView(layout, 0);
        return layout;
    }

    @Override
    public int getCount() {

        return mInformationPageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }
}//End of InformationPagerAdapter
