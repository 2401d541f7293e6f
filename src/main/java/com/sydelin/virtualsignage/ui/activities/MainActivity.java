package com.sydelin.virtualsignage.ui.activities;

import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;

import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.interfaces.FieldTipDetailToMainCommunicator;
import com.sydelin.virtualsignage.interfaces.FieldTipEntryFragmentCommunicator;
import com.sydelin.virtualsignage.interfaces.FieldTipMainToListCommunicator;
import com.sydelin.virtualsignage.interfaces.MainToMyPhotoDetailCommunicator;
import com.sydelin.virtualsignage.interfaces.PhotoInformationToMainCommunicator;
import com.sydelin.virtualsignage.pojo.HorizontalRefugeBean;
import com.sydelin.virtualsignage.pojo.MyPhotos;

/**
 * Hosts every screen. (Members in progress.)
 */
public class MainActivity extends FragmentActivity implements FieldTipDetailToMainCommunicator,
        PhotoInformationToMainCommunicator {

    public FieldTipMainToListCommunicator mFieldTipMainToListCommunicator;
    public MainToMyPhotoDetailCommunicator mMainToMyPhotoDetailCommunicator;
    public FieldTipEntryFragmentCommunicator mFieldTipEntryCommunicator;

    private static boolean sIsMainActivityVisible;

    public static boolean isMainActivityVisible() {
        return sIsMainActivityVisible;
    }

    public static void setIsForceUpdateCalled(boolean isForceUpdateCalled) {
    }

    public ImageButton getMainMenuButton() {
        return null;
    }

    public ImageButton getMainGameButton() {
        return null;
    }

    public Location getLocation() {
        return null;
    }

    public double getLatitude() {
        return 0.0;
    }

    public double getLongitude() {
        return 0.0;
    }

    public void requestForLocation(String requestFrom) {
    }

    public void menuListClicked(String screen, String title, String key) {
    }

    public void horizontalListClicked(HorizontalRefugeBean refuge) {
    }

    public void setSideNavigation() {
    }

    public void setDataFromDownloadService(String isFrom) {
    }

    public void setDestinationBottomVisibility() {
    }

    public void fieldTipCameraIntent() {
    }

    public void fieldTipGalleryIntent() {
    }

    public void shareImageOnFacebook(String imagePath) {
    }

    @Override
    public void updateBean(FieldTip fieldTip) {
    }

    @Override
    public void descriptionUpdated(MyPhotos myPhotos) {
    }
}
