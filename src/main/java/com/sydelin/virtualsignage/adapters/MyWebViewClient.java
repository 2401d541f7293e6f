package com.sydelin.virtualsignage.adapters;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * (In progress.)
 */
public class MyWebViewClient extends WebViewClient {

    public MyWebViewClient(Context context) {
    }
}
