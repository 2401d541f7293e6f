/*
 * Shows one alert log entry, which arrives as a parcelable Notification under the "alertLog"
 * argument. onCreateView reads that argument before inflating. onViewCreated then finds the two
 * text views and fills them, and onStart sets the shared title and layout through BaseFragment.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.gson.Notification;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.GenericMethods;

import java.util.Date;

public class DetailedAlertLogFragment extends BaseFragment {

    /**
     * Stays null when the "alertLog" key is absent, and setData then leaves both text views as the
     * layout defines them.
     */
    private Notification mNotification;
    private TextView mTitleTextView, mDescriptionTextView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The argument is read before inflation so mNotification is already set when onViewCreated
        // calls setData.
        getBundleData(getArguments());
        return inflater.inflate(R.layout.fragment_detailed_alert_log, container, false);
    }

    private void getBundleData(Bundle bundle) {
        if (bundle.containsKey("alertLog")) {
            mNotification = bundle.getParcelable("alertLog");
        } else {
            mNotification = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setData();
    }

    private void setData() {
        if (mNotification != null) {

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // The timestamp is parsed with the pattern below and formatted against the activity.
            // The " - " separator is inside the red span, so a title reads as "<time> - Title"
            // with the time and dash in red.
            if (mNotification.getUpdatedAt() != null) {

                Date alertLogDate = GenericMethods.getDate(mNotification.getUpdatedAt(), "yyyy-MM-dd HH:mm:ss");
                String dateTimeString = GenericMethods.getTimeString(alertLogDate, getActivity()) + " - ";

                SpannableString spannableStringRed = new SpannableString(dateTimeString);
                spannableStringRed.setSpan(new ForegroundColorSpan(Color.RED), 0, dateTimeString.length(), 0);
                stringBuilder.append(spannableStringRed);
            }
            if (mNotification.getTitle() != null) {
                stringBuilder.append(mNotification.getTitle());
            }
            // This runs even when neither the date nor the title is present, and then the title
            // view gets empty text.
            mTitleTextView.setText(stringBuilder);
            if (mNotification.getDescription() != null) {
                mDescriptionTextView.setText(mNotification.getDescription());
            }
        }
    }

    private void findViews(View view) {
        mTitleTextView = view.findViewById(R.id.detailed_alert_log_title_text_view);
        mDescriptionTextView = view.findViewById(R.id.detailed_alert_log_description_text_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment starts, so the title and bottom layout are reapplied
        // on returning from the back stack.
        setFragmentTitle(getString(R.string.title_alert_log));
        setBottomLayoutVisibility(View.VISIBLE);
        setBackgroundImages();
        setGameIconVisibility();
    }
}
