package com.sydelin.virtualsignage.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.ui.activities.MainActivity;

/**
 * Template for other fragments which handles some common logic of all
 * fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Top bar views may be null when a layout lacks them; every use below checks for null first.
     */
    protected ImageButton mMenuImageButton;
    protected TextView mFragmentNameTextView;
    protected ImageButton mGameIconImageButton;
    protected ImageButton mInvisibleBottomImageButton;
    protected ImageView mBackgroundFrameImageView;
    private PreferencesManager mPreferencesManager;
    private ImageView mMenuIconSeparator;
    private ImageView mGameIconSeparator;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before the top bar and background setup so subclasses can rely on it after
        // onViewCreated.
        mPreferencesManager = new PreferencesManager(getActivity());
        initializeTopBar(view);

        // Set Images for the fragment Background
        setBackgroundImages();
    }

    /**
     * Initialize the top bar for the fragment
     *
     * @param view The parent view that holds the top bar
     */
    protected void initializeTopBar(View view) {
        // Find references of various views
        mMenuImageButton = (ImageButton) view.findViewById(R.id.top_bar_menu);
        mFragmentNameTextView = (TextView) view.findViewById(R.id.top_bar_name_text_view);
        mGameIconImageButton = (ImageButton) view.findViewById(R.id.top_bar_game_icon);
        mGameIconSeparator = (ImageView) view.findViewById(R.id.top_bar_game_icon_seperator);
        mMenuIconSeparator = (ImageView) view.findViewById(R.id.top_bar_menu_icon_seperator);


        // Add click listener that forwards clicks on the menu button to the main menu button
        if (mMenuImageButton != null) {
            mMenuImageButton.setOnClickListener(mMenuIconClickListener);
        }

        // Add click listener that forwards clicks on the game button to the main game button
        if (mGameIconImageButton != null) {
            mGameIconImageButton.setOnClickListener(mGameIconClickListener);
        }
        // Find references for the invisible view of bottom container
        mInvisibleBottomImageButton = (ImageButton) view.findViewById(R.id.bottom_invisible_image_button);
        // Find reference for the frame image view
        mBackgroundFrameImageView = (ImageView) view.findViewById(R.id.background_frame);
    }

    /**
     * Toggles the visibility of bottom container
     *
     * @param visibility the visibility state of bottom container
     */
    protected void setBottomLayoutVisibility(int visibility) {
        LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.bottom_container);
        if (linearLayout != null) {
            linearLayout.setVisibility(visibility);
        }

        // Keeps the invisible placeholder in step with the bottom container: GONE frees its space,
        // anything else keeps the space but hides it.
        if (mInvisibleBottomImageButton != null) {
            if (visibility == View.GONE) {
                mInvisibleBottomImageButton.setVisibility(View.GONE);
            } else {
                mInvisibleBottomImageButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Show the game icon button on top bar
     */
    protected void setGameIconVisibility() {
        setGameIconVisibility(View.VISIBLE);
    }

    /**
     * Sets the visibility of game icon on top bar
     *
     * @param visibility The game icon visibility
     */
    protected void setGameIconVisibility(int visibility) {
        if (mGameIconImageButton != null) {
            mGameIconImageButton.setVisibility(visibility);
            // Assumes the separator exists whenever the game icon exists; only the icon is
            // null-checked.
            mGameIconSeparator.setVisibility(visibility);
        }
    }

    /**
     * Sets the title for the fragment
     *
     * @param title The name for the fragment
     */
    protected void setFragmentTitle(String title) {
        if (mFragmentNameTextView != null) {
            mFragmentNameTextView.setText(title);
        }
    }

    protected void setBackgroundImages() {
        // Loads only when both the frame view and a frame image are present.
        if (mBackgroundFrameImageView != null && MyApplication.getInstance().getBackgroundFrame() != null) {
            MyApplication.getInstance().loadImage(mBackgroundFrameImageView,
                    MyApplication.getInstance().getBackgroundFrame(), 0, false);
        }
    }

    /**
     * Hides the soft keyboard.
     */
    protected void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when a focused view with a window token exists, since hideSoftInputFromWindow
        // needs that token.
        if (imm.isActive() && getActivity().getCurrentFocus() != null &&
                getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * Click listener for menu icon
     */
    private View.OnClickListener mMenuIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forwards the click to MainActivity's own button, so the host activity must be
            // MainActivity or this cast throws.
            ImageButton imageButton = ((MainActivity) getActivity()).getMainMenuButton();
            if (imageButton != null) {
                imageButton.performClick();
            }
        }
    };

    /**
     * Click listener for game icon
     */
    private View.OnClickListener mGameIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageButton imageButton = ((MainActivity) getActivity()).getMainGameButton();
            if (imageButton != null) {
                imageButton.performClick();
            }
        }
    };
}
