/*
 * Shows the terms and conditions in a WebView loaded from a bundled HTML asset picked by device
 * language, with Spanish, Mandarin and default pages. The bottom layout is hidden on each resume
 * and shown again when the view or the fragment is destroyed.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.utils.BaseFragment;

import java.util.Locale;

public class TermsFragment extends BaseFragment {

    private WebView mTermsWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_fragment_terms, container, false);

        initializeTopBar(view);
        viewInitialization(view);

        return view;
    }

    private void viewInitialization(View view) {
        mTermsWebView = (WebView) view.findViewById(R.id.terms_web_view);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title, icon and bottom-bar state are set on every resume, so they are restored when
        // returning to this screen.
        setFragmentTitle(getString(R.string.terms_condition));
        setGameIconVisibility();
        setBottomLayoutVisibility(View.GONE);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setBackgroundImages();

        // Only the language code is compared, so every Spanish region gets the Spanish page, every
        // zh variant gets the Mandarin page, and any other language falls back to the default
        // page.
        if (Locale.getDefault().getLanguage().equals("es")) {
            mTermsWebView.loadUrl("file:///android_asset/termsAndConditionsSpanish.html");
        } else if(Locale.getDefault().getLanguage().equals("zh")){
            mTermsWebView.loadUrl("file:///android_asset/termsAndConditionsMandarin.html");
        }else{
            mTermsWebView.loadUrl("file:///android_asset/termsAndConditions.html");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also done in onDestroyView, so the bottom layout comes back even when only the view is
        // torn down and the fragment stays alive.
        setBottomLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setBottomLayoutVisibility(View.VISIBLE);
    }
}
