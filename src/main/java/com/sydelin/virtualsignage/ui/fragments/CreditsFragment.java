/*
 * Credits screen: inflates its layout and, once the view exists, sets the title and fills the
 * single text view with the credits string. On each start it calls setGameIconVisibility with no
 * argument and shows the bottom bar, while the sign-up and recovery screens pass View.GONE for
 * both.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.utils.BaseFragment;

/**
 * Shows the app's credits, a fixed text from the string resources.
 */
public class CreditsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_credits, container, false);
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
        setFragmentTitle(getString(R.string.credits));

        TextView creditsTextView = (TextView) view.findViewById(R.id.credits_text_view);
        creditsTextView.setText(getString(R.string.credits_text));
    }
}
