/*
 * Shows the date, author and description of one RefugePhoto passed in the "photo" argument, with a
 * button that closes the screen. onCreateView reads the photo and inflates the layout.
 * onViewCreated then sets up the top bar, binds the views and fills them, in that order, because
 * setData writes into the fields that viewInitialization assigns. Each of the three rows appears
 * only when its value is non-null and non-empty, and is set to GONE otherwise so the layout closes
 * up around missing data.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.Navigator;

import java.util.Date;

public class PhotoInformationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Photo whose details are shown; it is set once in onCreateView and read only by setData.
     */
    private RefugePhoto mRefugePhoto;
    private LinearLayout mDateLayout,mByLayout,mDescriptionLayout;
    private TextView mDateTextView,mByTextView,mDescriptionTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without a "photo" argument a blank RefugePhoto is used, and setData hides each row whose
        // value it finds null or empty.
        if (bundle.containsKey("photo")) {
            mRefugePhoto = bundle.getParcelable("photo");
        } else {
            mRefugePhoto = new RefugePhoto();
        }
        return inflater.inflate(R.layout.new_fragment_photo_information, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeTopBar(view);
        viewInitialization(view);
        setData();
    }

    private void setData(){
        if (mRefugePhoto.getUpdatedAt()!=null && !mRefugePhoto.getUpdatedAt().equals("")){
            mDateLayout.setVisibility(View.VISIBLE);
            // The stored timestamp is parsed and then formatted back with the same "yyyy-MM-dd
            // HH:mm:ss" pattern, so the text shown comes from GenericMethods' formatting rather
            // than the raw stored string.
            Date date = GenericMethods.getDate(mRefugePhoto.getUpdatedAt(),"yyyy-MM-dd HH:mm:ss");
            String dateString = GenericMethods.getFormattedDateString("yyyy-MM-dd HH:mm:ss",date);
            mDateTextView.setText(dateString);
        }
        else {
            mDateLayout.setVisibility(View.GONE);
        }

        if (mRefugePhoto.getUsername()!=null && !mRefugePhoto.getUsername().equals("")){
            mByLayout.setVisibility(View.VISIBLE);
            mByTextView.setText(mRefugePhoto.getUsername());
        }
        else {
            mByLayout.setVisibility(View.GONE);
        }

        if (mRefugePhoto.getDescription()!=null && !mRefugePhoto.getDescription().equals("")){
            mDescriptionLayout.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(mRefugePhoto.getDescription());
        }
        else {
            mDescriptionLayout.setVisibility(View.GONE);
        }
    }

    private void viewInitialization(View view) {
        ImageButton closeImageButton = (ImageButton) view.findViewById(R.id.photo_information_close);
        mDateLayout = (LinearLayout)view.findViewById(R.id.photos_information_date_layout);
        mByLayout = (LinearLayout)view.findViewById(R.id.photos_information_by_layout);
        mDescriptionLayout = (LinearLayout)view.findViewById(R.id.photos_information_description_layout);
        mDateTextView = (TextView)view.findViewById(R.id.photos_information_date);
        mByTextView = (TextView)view.findViewById(R.id.photos_information_by_name);
        mDescriptionTextView = (TextView)view.findViewById(R.id.photos_information_description);

        // The fragment handles the close click itself in onClick; the other bound views only
        // display text.
        closeImageButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        setBottomLayoutVisibility(View.VISIBLE);
        setFragmentTitle(getString(R.string.photos));
        setGameIconVisibility();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so any other id does nothing
        // here.
        switch (v.getId()) {
            case R.id.photo_information_close:
                Navigator.popBackStackFragment(getActivity());
                break;
        }
    }
}
