/*
 * Shows the tutorial images in a ViewPager, with a dot indicator that follows the page.
 * onPageSelected moves the active dot and swaps the got-it button's image on the last page.
 * onClick either pages forward or, on skip or on the last page, stores the flags and leaves for
 * MainActivity.
 */
package com.sydelin.virtualsignage.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.HelpScreenPagerAdapter;
import com.sydelin.virtualsignage.ui.widgets.DotsPageIndicator;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

/**
 * The first run's tutorial, on the settings help screen's layout: skip, or the last page's button,
 * records that the help was shown and opens MainActivity.
 */
public class HelpScreensActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Page order of the tutorial. Its length sets the dot count, the adapter's pages and the
     * last-page index, so an image added here changes all three.
     */
    private int[] mImageArray = {R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3, R.drawable.tutorial_4};

    private ViewPager mHelpScreensPager;
    private DotsPageIndicator mHelpScreenPageIndicator;
    private ImageButton mGotitImageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_fragment_settings_help);

        mHelpScreensPager = (ViewPager) findViewById(R.id.help_screens_viewPager);
        mHelpScreenPageIndicator = (DotsPageIndicator) findViewById(R.id.help_screen_circleIndicator);
        mGotitImageButton = (ImageButton) findViewById(R.id.help_screen_gotit_imageButton);
        ((TextView) findViewById(R.id.top_bar_name_text_view)).setText(R.string.tutorial_pages);
        // The activity has no menu or game to open from the top bar
        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_game_icon).setVisibility(View.GONE);

        mHelpScreenPageIndicator.setTotalNoOfDots(mImageArray.length);
        // Page 0 shows first and onPageSelected is not called for it, so the first dot is set by
        // hand.
        mHelpScreenPageIndicator.setActiveDot(0);
        mHelpScreenPageIndicator.setDotSpacing(10);
        mHelpScreensPager.setAdapter(new HelpScreenPagerAdapter(this, mImageArray));
        mHelpScreensPager.addOnPageChangeListener(this);
        findViewById(R.id.help_screen_skip_imageButton).setOnClickListener(this);
        mGotitImageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The got-it button pages forward until the last page; there, or on skip, the flow ends.
        // With 4 images the last index is 3: on page 2 a tap moves to page 3, and on page 3 the
        // test 3 < 3 fails and the else branch runs.
        if (v.getId() == R.id.help_screen_gotit_imageButton && mHelpScreensPager.getCurrentItem() < mImageArray.length - 1) {
            mHelpScreensPager.setCurrentItem(mHelpScreensPager.getCurrentItem() + 1);
        } else {
            PreferencesManager preferencesManager = new PreferencesManager(this);
            preferencesManager.updateIsHelpShown(true);
            // The first field tip asks how to share it
            preferencesManager.updateIsClueSubmittedFirstTime("true");
            Navigator.navigateToMainActivity(this);
            // Finishing keeps back from returning to the tutorial.
            finish();
        }
    }

    @Override
    public void onPageSelected(int position) {
        mHelpScreenPageIndicator.setActiveDot(position);
        mGotitImageButton.setBackgroundResource(position == mImageArray.length - 1 ? R.drawable.help_good : R.drawable.help_gotit);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
