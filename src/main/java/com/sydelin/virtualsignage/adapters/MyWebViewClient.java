package com.sydelin.virtualsignage.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for the local HTML pages: web, mail and phone links open in the app that handles
 * them, anything else (local files, anchors) stays in the WebView.
 */
public class MyWebViewClient extends WebViewClient {

    private Context mContext;

    public MyWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only these four schemes leave the WebView. Returning false below lets the WebView load
        // every other URL itself.
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("mailto:") || url.startsWith("tel:")) {
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device takes this kind of link; the tap does nothing.
                e.printStackTrace();
            }
            // True stops the WebView from loading the link, even when no app took it.
            return true;
        }
        return false;
    }
}
