/*
 * Shows one refuge from the OtherRefuges table with its name and thumbnail, plus a download button
 * that acts on it. The refugeId and projectId arguments select the refuge, and the screen pops
 * itself when none is found. The button looks up the project's package name: a package other than
 * this app's own opens that app if installed or its store page if not, while a missing or matching
 * package downloads the refuge data through RefugeDataMapper. An "isFrom" value of "service"
 * presses the button automatically, and "OtherRefugesFragment" decides which bottom bar comes back
 * on detach.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.dao.Projects;
import com.sydelin.virtualsignage.db.operations.OtherRefugeOperations;
import com.sydelin.virtualsignage.db.operations.ProjectOperations;
import com.sydelin.virtualsignage.mappers.RefugeDataMapper;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.DisplayUtils;
import com.sydelin.virtualsignage.utils.Navigator;

public class PurchaseFragment extends BaseFragment {

    private TextView mBottomTextView, mRefugeNameTextView;
    private ImageView mRefugeImageView;
    private Button mDownloadButton;
    /**
     * Caller tag taken from the "isFrom" argument; it stays null when the argument is absent,
     * which onDetach treats like any other non-matching origin.
     */
    private String mIsFrom;

    /**
     * Stays 0 when no "projectId" argument is given, so getPackageName then looks up project 0.
     */
    private int projectId;
    private String refugePackageName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.new_fragment_purchase, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is cleared first and replaced by the refuge name only when setData finds the
        // refuge.
        setFragmentTitle("");
        setBottomLayoutVisibility(View.GONE);
        findViewsAndSetListeners(view);
        // setData reads both ids straight from the arguments, so it does not depend on the
        // projectId field being set yet.
        setData();

        // Read before the "service" case presses the button, since getPackageName uses it.
        if (getArguments().containsKey("projectId")) {
            projectId = getArguments().getInt("projectId");
        }

        if (getArguments().containsKey("isFrom")) {
            mIsFrom = getArguments().getString("isFrom");
            if (mIsFrom != null && mIsFrom.equals("service")) {
                mDownloadButton.performClick();
            }
        }
    }

    private void setData() {
        Bundle bundle = getArguments();
        // Missing arguments fall back to refugeId -1 and Constants.DEFAULT_PROJECT_ID.
        OtherRefuges refuge = new OtherRefugeOperations(getActivity()).getRefugeData(bundle.getInt("refugeId", -1), bundle.getInt("projectId", Constants.DEFAULT_PROJECT_ID));
        if (refuge != null) {
            setFragmentTitle(refuge.getName());
            mBottomTextView.setText(refuge.getName());
            mRefugeNameTextView.setText(refuge.getName());
            MyApplication.getInstance().loadImage(mRefugeImageView, refuge.getThumbImage());
        } else {
            Navigator.popBackStackFragment(getActivity());
        }
    }

    private void findViewsAndSetListeners(View view) {
        mBottomTextView = (TextView) view.findViewById(R.id.purchase_bottom_text_view);
        mRefugeNameTextView = (TextView) view.findViewById(R.id.purchase_refuge_name);
        mRefugeImageView = (ImageView) view.findViewById(R.id.purchase_thumbnail);
        mDownloadButton = (Button) view.findViewById(R.id.purchase_download_button);

        mDownloadButton.setOnClickListener(mDownloadCLickListener);
        // The thumbnail is made square, with each side equal to the display width divided by 2.5;
        // a 1080-pixel-wide display gives 1080 / 2.5 = 432 pixels per side.
        Double width = new DisplayUtils(getActivity()).getDisplayWidth() / 2.5;
        ViewGroup.LayoutParams imageParams = mRefugeImageView.getLayoutParams();
        imageParams.height = width.intValue();
        imageParams.width = width.intValue();
        mRefugeImageView.setLayoutParams(imageParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        setGameIconVisibility();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Coming from OtherRefugesFragment, MainActivity restores its destination bottom bar; any
        // other origin shows the common bottom layout that onAttach hid.
        if (mIsFrom != null && mIsFrom.equals("OtherRefugesFragment")) {
            ((MainActivity) getActivity()).setDestinationBottomVisibility();
        } else {
            setBottomLayoutVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setBottomLayoutVisibility(View.GONE);
    }


    private View.OnClickListener mDownloadCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refugePackageName = getPackageName();
            // A package equal to this app's own is never launched or looked up in the store; that
            // case and a null package take the download branch instead.
            if (refugePackageName != null && !refugePackageName.equals("com.sydelin.virtualsignage")) {
                navigateFromPurchaseScreen();
            } else {
                new RefugeDataMapper(getActivity()).downloadRefugeData(null, getArguments().getInt("refugeId", -1), true);
            }
        }
    };

    // getting selected refuge packageName
    private String getPackageName() {
        Projects project = new ProjectOperations(getActivity()).getProjectData(projectId);
        // Returns null when the project is missing or has no package name, which sends the click
        // to the download branch.
        if (project != null && project.getPackageName() != null) {
            return project.getPackageName();
        }
        return null;
    }

    //opens selected refuge from the purchase screen
    private void navigateFromPurchaseScreen() {
        if (checkIfAppinstalled()) {
            Navigator.navigateToAnotherApp(getContext(), refugePackageName);
        } else {
            Navigator.navigateToPlayStore(getContext(), refugePackageName);
        }
    }

    private boolean checkIfAppinstalled() {
        boolean isAppInstalled;
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the only path to false.
            packageManager.getPackageInfo(refugePackageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        return isAppInstalled;
    }

}
