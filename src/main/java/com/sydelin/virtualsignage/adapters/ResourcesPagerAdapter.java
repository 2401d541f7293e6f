/*
 * Pages through a list of resource records, showing each one as an HTML file from the app's
 * htmlfiles directory in a WebView. For each page the whole file is read into memory. If any step
 * of that read throws, the page shows the html_error string resource instead. Each page's view
 * doubles as its key for the pager, matched by identity.
 */
package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.db.dao.ResourcesData;
import com.sydelin.virtualsignage.utils.DisplayUtils;
import com.sydelin.virtualsignage.utils.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ResourcesPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<ResourcesData> mResourcesList;

	public ResourcesPagerAdapter(Context context, ArrayList<ResourcesData> resourcesList) {

		this.mContext = context;
		this.mResourcesList = resourcesList;
	}

	@Override
	public int getCount() {
		return mResourcesList.size();
	}

	private ResourcesData getItem(int position) {
		return mResourcesList.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.new_pager_item_resources, null);

		String htmlData = "";

		final WebView webview = (WebView) view.findViewById(R.id.resources_web_view);
		final ScrollView scrollView = (ScrollView) view.findViewById(R.id.resources_scroll_view);

		String path = FileManager.getDirectory(mContext, "htmlfiles") + "/";
		String fileName = getItem(position).getFileName();
		String fullPath = path + fileName;
		try {
			File file = new File(path + fileName);
			FileInputStream stream = new FileInputStream(file);
			// The buffer is sized by available() and filled by one read call. new String then
			// decodes the bytes with the platform's default charset.
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			htmlData = new String(buffer);

		} catch (Exception e) {
			e.printStackTrace();
			// A missing or unreadable file shows the error text instead of an empty page.
			htmlData = mContext.getResources().getString(R.string.html_error);
		}

		webview.setWebViewClient(new MyWebViewClient(mContext));
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Pages are loaded without using the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// For example, on a display 1920 pixels tall, the bottom padding below works out to 1920 /
		// 3 = 640 pixels.
		int webviewPadding = 0;
		// extra bottom padding so the end of the page can scroll above the lower part of the screen
		webview.setPadding(webviewPadding, webviewPadding, webviewPadding, new DisplayUtils(mContext).getDisplayHeight() / 3);

		webview.setBackgroundColor(Color.TRANSPARENT);
		// setLayerType only exists from API 11, so on older devices both views keep their default
		// rendering.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// Api level 11
			webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			scrollView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}

		// The base URI is built from the file's full path, so relative links and assets in the
		// HTML resolve against the htmlfiles directory. The last argument is an empty history URL.
		webview.loadDataWithBaseURL(FileManager.getUri(fullPath), htmlData, "text/html", "utf-8", "");

		((ViewPager) collection).addView(view, 0);

		// The returned view is the page key, and destroyItem removes the same object from the
		// pager.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
