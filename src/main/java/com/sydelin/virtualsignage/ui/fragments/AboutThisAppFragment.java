/*
 * Reads a locally stored HTML page into a string when the view is created and renders it in a
 * WebView with JavaScript on and caching off. onCreateView only inflates the layout. onViewCreated
 * then finds the WebView, reads the file and loads it. onStart calls the BaseFragment helpers for
 * the game icon and bottom bar each time the fragment starts.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.MyWebViewClient;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.FileManager;

import java.io.File;
import java.io.FileInputStream;

/**
 * Shows the app-wide about page that AppDataMapper saves as
 * htmlfiles/aboutthishtml_app_specific.html.
 */
public class AboutThisAppFragment extends BaseFragment {

    private WebView mAboutThisWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_about_this_app, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setGameIconVisibility();
        setBottomLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFragmentTitle(getString(R.string.about_this_app));

        mAboutThisWebView = (WebView) view.findViewById(R.id.about_this_app_web_view);

        // The trailing slash separates the directory from the file name appended next.
        String path = FileManager.getDirectory(getActivity(), "htmlfiles") + "/";
        String fullPath = path + Constants.ABOUT_THIS_FILE_NAME;

        String postData;
        // Before the first app data download there is no file, and the html_error string is shown.
        try {
            File file = new File(fullPath);
            FileInputStream stream = new FileInputStream(file);
            // On a freshly opened file stream, available() gives the bytes left to read, so the
            // buffer is sized to the whole file.
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            // Decodes with the platform default charset, which on Android is UTF-8, matching the
            // encoding passed to loadDataWithBaseURL.
            postData = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            postData = getString(R.string.html_error);
        }

        mAboutThisWebView.setWebViewClient(new MyWebViewClient(getActivity()));
        WebSettings webSettings = mAboutThisWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Skips the WebView cache, so a replaced page or image is read again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Lets the layout's background show behind the page.
        mAboutThisWebView.setBackgroundColor(Color.TRANSPARENT);

        // The file's own path is the base URL, so the page's images, downloaded into the same
        // directory, resolve next to it.
        mAboutThisWebView.loadDataWithBaseURL(FileManager.getUri(fullPath), postData, "text/html", "utf-8", "");
    }
}
