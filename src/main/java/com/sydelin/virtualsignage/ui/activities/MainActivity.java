/*
 * Hosts the app's screens and routes between them through Navigator, opening the first one from
 * the stored user and refuge and reacting to notification intents. While in front, it listens to
 * every enabled location provider and keeps the newest fix. With each fix it re-marks which
 * refuges hold it and answers the one screen waiting for a fix through locationReceived. It also
 * copies camera and gallery results into the app's images folder and hands them to the photo
 * upload or to the field tip entry screen. Fragment-to-fragment updates pass through the
 * communicator fields.
 */
package com.sydelin.virtualsignage.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.sydelin.virtualsignage.BuildConfig;
import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.dao.OtherRefugesDao;
import com.sydelin.virtualsignage.db.operations.OtherRefugeOperations;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.interfaces.FieldTipDetailToMainCommunicator;
import com.sydelin.virtualsignage.interfaces.FieldTipEntryFragmentCommunicator;
import com.sydelin.virtualsignage.interfaces.FieldTipMainToListCommunicator;
import com.sydelin.virtualsignage.interfaces.MainToMyPhotoDetailCommunicator;
import com.sydelin.virtualsignage.interfaces.PhotoInformationToMainCommunicator;
import com.sydelin.virtualsignage.mappers.ForceUpdateMapper;
import com.sydelin.virtualsignage.mappers.LogoutMapper;
import com.sydelin.virtualsignage.mappers.MyPhotosUniqueKeyMapper;
import com.sydelin.virtualsignage.mappers.NewPhotoMapper;
import com.sydelin.virtualsignage.mappers.RefugeDataMapper;
import com.sydelin.virtualsignage.pojo.HorizontalRefugeBean;
import com.sydelin.virtualsignage.pojo.MyPhotos;
import com.sydelin.virtualsignage.ui.fragments.FieldTipListFragment;
import com.sydelin.virtualsignage.ui.fragments.MapFragment;
import com.sydelin.virtualsignage.ui.fragments.RefugeWidePhotosFragment;
import com.sydelin.virtualsignage.ui.fragments.SideNavFragment;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.IntentExtras;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts every screen in R.id.main_activity_fragment, the side navigation and the bottom bar. It
 * keeps the user's location, marks the refuges the user is in, and takes the photos that field
 * tips and the bottom bar's camera ask for.
 */
public class MainActivity extends FragmentActivity implements FieldTipDetailToMainCommunicator,
        PhotoInformationToMainCommunicator {

    /**
     * Request codes for startActivityForResult; onActivityResult singles out REQUEST_PHOTO_CAMERA
     * and hands any other successful result to the field tip entry screen.
     */
    private static final int REQUEST_FIELD_TIP_CAMERA = 1;
    private static final int REQUEST_FIELD_TIP_GALLERY = 2;
    private static final int REQUEST_PHOTO_CAMERA = 3;
    private static final int REQUEST_PERMISSIONS = 4;

    /**
     * Asked for at start: the location, and the storage the app keeps its files in
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Assigned by the fragments in onAttach
     */
    public FieldTipMainToListCommunicator mFieldTipMainToListCommunicator;
    /**
     * Public and null until the matching screen assigns it, so every call through one of these
     * fields checks for null first.
     */
    public MainToMyPhotoDetailCommunicator mMainToMyPhotoDetailCommunicator;
    public FieldTipEntryFragmentCommunicator mFieldTipEntryCommunicator;

    /**
     * Static, so other classes can ask isMainActivityVisible() without an instance; onResume sets
     * it and onPause clears it.
     */
    private static boolean sIsMainActivityVisible;
    /**
     * Static, so it outlives a recreated activity within the process; setIsForceUpdateCalled is
     * its only writer here.
     */
    private static boolean sIsForceUpdateCalled;

    private PreferencesManager mPreferencesManager;
    private OtherRefugeOperations mOtherRefugeOperations;
    private LocationManager mLocationManager;
    /**
     * Newest fix seen, from last-known locations or from the listener. It is kept even when
     * location is later turned off, but getLocation() hides it then.
     */
    private Location mLocation;
    /**
     * A tag from setDataFromDownloadService, read and cleared by the next onResume.
     */
    private String mPendingDownloadServiceAction;
    /**
     * Only one screen can wait for a fix: a second request made before the fix comes overwrites
     * the first tag.
     */
    private String mPendingLocationRequest;
    /**
     * Set when the key arrives, just before the camera opens, and read in onActivityResult for the
     * upload.
     */
    private String mPhotoUniqueKey;

    private ImageButton mMainMenuButton, mMainGameButton;
    private View mSideNavContainer;

    /**
     * Keeps the last fix, updates the in-refuge flags with every new one, and answers a screen
     * that was waiting for a first fix.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
            updateInRefugeValues(location);
            if (mPendingLocationRequest != null) {
                // The tag is cleared before locationReceived runs, so the request is answered once
                // even if that screen asks again from inside the callback.
                String requestFrom = mPendingLocationRequest;
                mPendingLocationRequest = null;
                locationReceived(requestFrom);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static boolean isMainActivityVisible() {
        return sIsMainActivityVisible;
    }

    public static void setIsForceUpdateCalled(boolean isForceUpdateCalled) {
        sIsForceUpdateCalled = isForceUpdateCalled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mPreferencesManager = new PreferencesManager(this);
        mOtherRefugeOperations = new OtherRefugeOperations(this);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        mSideNavContainer = findViewById(R.id.main_side_nav_container);
        mMainMenuButton = (ImageButton) findViewById(R.id.main_menu_button);
        mMainGameButton = (ImageButton) findViewById(R.id.main_game_button);
        mMainMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSideNavContainer.getVisibility() == View.VISIBLE) {
                    mSideNavContainer.setVisibility(View.GONE);
                } else {
                    // The refuges and the user may have changed since it was last shown
                    setSideNavigation();
                    mSideNavContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        mMainGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is the selected refuge's, so it opens only once a refuge is selected.
                if (mPreferencesManager.getRefugeId() != -1) {
                    Navigator.navigateToMapFragment(MainActivity.this);
                }
            }
        });
        findViewById(R.id.main_bottom_camera_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoCameraClicked();
            }
        });
        findViewById(R.id.main_bottom_field_tip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.navigateToFieldTipEntryFragment(MainActivity.this);
            }
        });

        // Only the permissions not yet held are asked for, and nothing is asked when all are held;
        // onRequestPermissionsResult then makes the folders and starts location.
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (!GenericMethods.checkPermission(this, permission)) {
                missingPermissions.add(permission);
            }
        }
        if (!missingPermissions.isEmpty()) {
            requestPermissions(missingPermissions.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
        // The version check runs once a process; offline, the last answer still holds.
        if (!sIsForceUpdateCalled) {
            new ForceUpdateMapper(this).callForceUpdateService(BuildConfig.VERSION_NAME);
        }
        // isAppNeedToUpdate() is a stored flag; while sIsForceUpdateCalled is still false, the
        // update alert is shown on that stored value.
        if (!sIsForceUpdateCalled && mPreferencesManager.isAppNeedToUpdate()) {
            ForceUpdateMapper.playStoreRedirectAlert(getString(R.string.force_update_message), this);
        }
        // Only a fresh start picks the first screen and reads the launch intent. After a
        // recreation the restored fragments stay, and a notification is not handled twice.
        if (savedInstanceState == null) {
            showFirstScreen();
            handleNotification(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running activity goes through the same notification
        // handling as the launch intent.
        handleNotification(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sIsMainActivityVisible = true;
        // Updates restart on each resume because onPause removes the listener.
        startLocationUpdates();
        // DownloadService finished while this screen was not in front
        if (Constants.PURCHASE_FRAGMENT.equals(mPendingDownloadServiceAction)) {
            setSideNavigation();
            Navigator.navigateToProfileFragment(this);
        }
        // Cleared on every resume, so a pending action is acted on at most once.
        mPendingDownloadServiceAction = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        sIsMainActivityVisible = false;
        // No updates arrive while hidden; the last fix stays in mLocation.
        mLocationManager.removeUpdates(mLocationListener);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open side navigation, and leaves the screen otherwise.
        if (mSideNavContainer.getVisibility() == View.VISIBLE) {
            mSideNavContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whatever the user chose: startLocationUpdates checks the permission itself, so a
        // denied location leaves updates off.
        if (requestCode == REQUEST_PERMISSIONS) {
            // The folders could not be made on external storage before it was allowed
            FileManager.createAllDirectories(this);
            startLocationUpdates();
        }
    }

    /**
     * A new user first sees the sign-in screen; after that the selected refuge's information, or
     * the destinations when no refuge is selected yet.
     */
    private void showFirstScreen() {
        // A guest for whom getGuestAlertShown() is false lands on sign-in; everyone else goes by
        // the refuge id, where -1 means no refuge is selected.
        if (mPreferencesManager.getUserId() == Constants.GUEST_USER_ID && !mPreferencesManager.getGuestAlertShown()) {
            Navigator.navigateToSignInFragment(this);
        } else if (mPreferencesManager.getRefugeId() == -1) {
            Navigator.navigateToOtherRefugesFragment(this);
        } else {
            Navigator.navigateToInformationFragment(this);
        }
    }

    /**
     * Opens the screen a notification names: the refuge's alert logs, or the user's photos or
     * passport with the new likes count.
     */
    private void handleNotification(Intent intent) {
        // Only intents marked as coming from a notification are handled; any other launch intent
        // is ignored.
        if (!IntentExtras.NOTIFICATION.equals(intent.getStringExtra(IntentExtras.IS_FROM))) {
            return;
        }
        String type = intent.getStringExtra(IntentExtras.TYPE);
        if (IntentExtras.ALERT_LOG.equals(type)) {
            Navigator.navigateToAlertLogsFragment(this);
        } else if (mPreferencesManager.getUserId() != Constants.GUEST_USER_ID) {
            String count = intent.getStringExtra(IntentExtras.COUNT);
            if (count != null) {
                mPreferencesManager.updateLikesCount(Integer.parseInt(count));
                setSideNavigation();
            }
            if (Constants.NOTIFICATION_PHOTOS.equals(type)) {
                Navigator.navigateToMyPhotosFragment(this, mPreferencesManager.getRefugeId());
            } else {
                Navigator.navigateToProfileFragment(this);
            }
        }
    }

    public ImageButton getMainMenuButton() {
        return mMainMenuButton;
    }

    public ImageButton getMainGameButton() {
        return mMainGameButton;
    }

    /*Location*/

    private boolean isLocationAllowed() {
        // Both the in-app setting and the runtime fine-location permission are needed; if either
        // is missing, the activity behaves as if no fix exists.
        return mPreferencesManager.getIsLocationEnabled()
                && GenericMethods.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void startLocationUpdates() {
        if (!isLocationAllowed()) {
            return;
        }
        // Only enabled providers are asked. The newest last-known fix wins by its time: if the
        // network fix is five minutes newer than the GPS one, mLocation takes the network fix.
        // Each provider is then registered with the same minimum time and distance.
        for (String provider : mLocationManager.getProviders(true)) {
            Location lastKnown = mLocationManager.getLastKnownLocation(provider);
            if (lastKnown != null && (mLocation == null || lastKnown.getTime() > mLocation.getTime())) {
                mLocation = lastKnown;
            }
            mLocationManager.requestLocationUpdates(provider, Constants.LOCATION_DISPLAY_TIME,
                    Constants.WAY_POINT_MIN_DISTANCE, mLocationListener);
        }
        // The known fix is pushed through the listener at once, so the in-refuge flags and any
        // waiting screen are served without waiting for the next update.
        if (mLocation != null) {
            mLocationListener.onLocationChanged(mLocation);
        }
    }

    /**
     * The last fix, or null when none is known or location is turned off in the settings
     */
    public Location getLocation() {
        return isLocationAllowed() ? mLocation : null;
    }

    public double getLatitude() {
        Location location = getLocation();
        // With no fix both coordinates read 0.0, and that is what the photo upload sends.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        Location location = getLocation();
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Gets a fix, then calls back the screen that asked for it, which reads getLocation() or gets
     * it handed (null when there is no fix).
     */
    public void requestForLocation(String requestFrom) {
        // It waits only when location is allowed, no fix is known yet and an enabled provider
        // exists. In every other case the screen is answered at once, possibly with a null
        // location. If startLocationUpdates finds a last-known fix, the answer comes back before
        // this method returns.
        if (isLocationAllowed() && mLocation == null && !mLocationManager.getProviders(true).isEmpty()) {
            mPendingLocationRequest = requestFrom;
            startLocationUpdates();
        } else {
            locationReceived(requestFrom);
        }
    }

    private void locationReceived(String requestFrom) {
        Location location = getLocation();
        // A tag that matches no case is dropped without an answer.
        switch (requestFrom) {
            case Constants.FIELD_TIPS_LIST_FRAGMENT:
                // The list screens are looked up by the request tag itself and read the location
                // on their own.
                FieldTipListFragment fieldTipListFragment = (FieldTipListFragment) getFragmentManager().findFragmentByTag(requestFrom);
                if (fieldTipListFragment != null) {
                    fieldTipListFragment.distanceClicked();
                }
                break;
            case Constants.REFUGE_WIDE_PHOTOS_FRAGMENT:
                RefugeWidePhotosFragment refugeWidePhotosFragment = (RefugeWidePhotosFragment) getFragmentManager().findFragmentByTag(requestFrom);
                if (refugeWidePhotosFragment != null) {
                    refugeWidePhotosFragment.distanceClicked();
                }
                break;
            case Constants.SHOW_CURRENT_LOCATION:
            case Constants.CREATE_CHECK_IN:
            case Constants.SHOW_CHECK_IN_INFO_WINDOW:
                // The map is found by its own tag, whichever of its three requests came in, and it
                // is handed the location, which may be null.
                MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentByTag(Constants.MAP_FRAGMENT);
                if (mapFragment == null) {
                    break;
                }
                if (Constants.SHOW_CURRENT_LOCATION.equals(requestFrom)) {
                    mapFragment.showCurrentLocation(location);
                } else if (Constants.CREATE_CHECK_IN.equals(requestFrom)) {
                    mapFragment.createCheckIn(location);
                } else {
                    mapFragment.showCheckInInfoWindow(location);
                }
                break;
            case Constants.MY_FIELD_TIPS_CLICKED:
                // This request needs no screen lookup; the fix only has to be attempted before the
                // user's field tips open.
                Navigator.navigateToMyProfileFieldTipsFragment(this, mPreferencesManager.getRefugeId());
                break;
        }
    }

    /**
     * Marks the refuges whose radius and outer radius hold the location; entering a purchased
     * refuge makes it the current one.
     */
    private void updateInRefugeValues(Location location) {
        for (OtherRefuges refuge : mOtherRefugeOperations.getAllRefugesData()) {
            // Refuges without coordinates are skipped and keep their old flags.
            if (refuge.getLatitude() == null || refuge.getLongitude() == null) {
                continue;
            }
            float distance = MyApplication.getDistance(location.getLatitude(), location.getLongitude(),
                    refuge.getLatitude(), refuge.getLongitude());
            // Each flag is written only when its radius is known. Example: at distance 1200, with
            // radius 500 and big radius "2000", IsInRefuge becomes false and IsWithInOuterRadius
            // true. The big radius is stored as text and parsed here.
            if (refuge.getRadius() != null) {
                mOtherRefugeOperations.changeIsInRefugeValue(refuge.getRefugeId(), distance <= refuge.getRadius(),
                        OtherRefugesDao.Properties.IsInRefuge);
            }
            if (refuge.getBigRadius() != null) {
                mOtherRefugeOperations.changeIsInRefugeValue(refuge.getRefugeId(), distance <= Float.parseFloat(refuge.getBigRadius()),
                        OtherRefugesDao.Properties.IsWithInOuterRadius);
            }
        }
        OtherRefuges inRefuge = mOtherRefugeOperations.getInRefugeData(true, true, true);
        // Only a change of refuge rewrites the stored id and name, the image paths and the side
        // navigation, so further fixes inside the current refuge cost nothing more.
        if (inRefuge != null && inRefuge.getRefugeId() != mPreferencesManager.getRefugeId()) {
            mPreferencesManager.updateRefugeId(inRefuge.getRefugeId());
            mPreferencesManager.updateRefugeName(inRefuge.getName());
            MyApplication.getInstance().initializeTransparentPaths(inRefuge.getBackground(), inRefuge.getImageUrl(),
                    inRefuge.getSplashImage());
            setSideNavigation();
        }
    }

    /*Side navigation*/

    public void menuListClicked(String screen, String title, String key) {
        // The panel closes first for every entry, including an unknown screen, which only closes
        // it.
        mSideNavContainer.setVisibility(View.GONE);
        switch (screen) {
            case Constants.OTHER_REFUGES_FRAGMENT:
                Navigator.navigateToOtherRefugesFragment(this);
                break;
            case Constants.MY_PASSPORT_FRAGMENT:
                Navigator.navigateToProfileFragment(this);
                break;
            case Constants.ALERT_LOG_FRAGMENT:
                Navigator.navigateToAlertLogsFragment(this);
                break;
            case Constants.INFORMATION_FRAGMENT:
                Navigator.navigateToInformationFragment(this, title, key);
                break;
            case Constants.RESOURCES_FRAGMENT:
                Navigator.navigateToResourcesFragment(this, title, key);
                break;
            case Constants.FUN_FACTS_FRAGMENT:
                Navigator.navigateToFunFactsFragment(this);
                break;
            case Constants.NATIONAL_WIDE_SIGHTINGS_FRAGMENT:
                Navigator.navigateToNationalWideSightingsFragment(this);
                break;
            case Constants.FIELD_TIPS_LIST_FRAGMENT:
                Navigator.navigateToFieldTipsListFragment(this);
                break;
            case Constants.REFUGE_WIDE_PHOTOS_FRAGMENT:
                Navigator.navigateToRefugeWidePhotosFragment(this);
                break;
            case Constants.SETTINGS_FRAGMENT:
                Navigator.navigateToSettingsFragment(this);
                break;
            case Constants.LOGIN_CLICKED:
                // The same entry signs in a guest or logs out a signed-in user.
                if (mPreferencesManager.getUserId() == Constants.GUEST_USER_ID) {
                    Navigator.navigateToSignInFragment(this);
                } else {
                    new LogoutMapper(this).logout(mPreferencesManager.getUserName(), new LogoutMapper.LogoutListener() {
                        @Override
                        public void onLogout() {
                            // The local session resets to guest only in the logout callback, so a
                            // logout that never calls back leaves the user signed in here.
                            mPreferencesManager.updateUserId(Constants.GUEST_USER_ID);
                            mPreferencesManager.updateUserName("");
                            mPreferencesManager.updateCurrentUserToken("");
                            mPreferencesManager.updateLikesCount(0);
                            setSideNavigation();
                            Navigator.navigateToSignInFragment(MainActivity.this);
                        }
                    });
                }
                break;
        }
    }

    /**
     * A tap on a refuge in the side navigation's strip
     */
    public void horizontalListClicked(HorizontalRefugeBean refuge) {
        mSideNavContainer.setVisibility(View.GONE);
        // The order matters: a future refuge only shows an alert, a purchased one becomes current,
        // and any other opens the purchase screen tagged as coming from the side navigation list.
        if (refuge.isFutureRefuge()) {
            MyApplication.getInstance().showAlert(getString(R.string.feature_refuge));
        } else if (mOtherRefugeOperations.isRefugePurchased(refuge.getRefugeId())) {
            mPreferencesManager.updateRefugeId(refuge.getRefugeId());
            mPreferencesManager.updateRefugeName(refuge.getRefugeName());
            MyApplication.getInstance().initializeTransparentPaths(refuge.getBackground(), refuge.getImageUrl(),
                    refuge.getSplashImage());
            setSideNavigation();
            Navigator.navigateToInformationFragment(this);
            // The refuge's data is downloaded only when it is not yet on the device, after the
            // information screen is already open.
            if (!refuge.getDownloaded()) {
                new RefugeDataMapper(this).downloadRefugeData(null, refuge.getRefugeId(), false);
            }
        } else {
            Navigator.navigateToPurchaseScreen(this, refuge.getRefugeId(), Constants.SIDE_NAV_REFUGE_LIST);
        }
    }

    /**
     * Refreshes the side navigation after a login, logout, refuge change or likes update
     */
    public void setSideNavigation() {
        SideNavFragment sideNavFragment = (SideNavFragment) getFragmentManager().findFragmentById(R.id.main_side_nav_fragment);
        // Nothing happens while the side navigation fragment is not found.
        if (sideNavFragment != null) {
            sideNavFragment.resetFragmentData();
        }
    }

    /**
     * DownloadService finished while this screen was not in front; onResume acts on it
     */
    public void setDataFromDownloadService(String isFrom) {
        mPendingDownloadServiceAction = isFrom;
    }

    /**
     * The destinations screen shows the bottom bar again once the purchase screen closes
     */
    public void setDestinationBottomVisibility() {
        findViewById(R.id.bottom_container).setVisibility(View.VISIBLE);
    }

    /*Camera and gallery*/

    public void fieldTipCameraIntent() {
        // With no output uri, the camera returns only a thumbnail Bitmap in the "data" extra,
        // which saveChosenImage writes out as a JPEG.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_FIELD_TIP_CAMERA);
    }

    public void fieldTipGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image type may be picked; its uri comes back in getData() and is copied byte for
        // byte.
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_FIELD_TIP_GALLERY);
    }

    /**
     * The bottom bar's camera: a signed-in user's photo gets a unique key, then it is taken and
     * uploaded.
     */
    private void photoCameraClicked() {
        // Guests only get an alert; the camera never opens for them.
        if (mPreferencesManager.getUserId() == Constants.GUEST_USER_ID) {
            MyApplication.getInstance().showAlert(getString(R.string.photo_flag_login));
            return;
        }
        new MyPhotosUniqueKeyMapper(this).getMyPhotosUniqueKey(mPreferencesManager.getUserId(),
                new MyPhotosUniqueKeyMapper.MyPhotosUniqueKeyMapperListener() {
                    @Override
                    public void onTaskCompleted(String uniqueKey) {
                        // The key is stored before the camera opens, so onActivityResult can pass
                        // it to the upload.
                        mPhotoUniqueKey = uniqueKey;
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO_CAMERA);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick, or one with no result intent, does nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String imagePath = saveChosenImage(data);
        // A failed save stops here, so neither the upload nor the entry screen receives a broken
        // path.
        if (imagePath == null) {
            return;
        }
        if (requestCode == REQUEST_PHOTO_CAMERA) {
            // The fix at capture time is sent as text, "0.0" for both coordinates when there is
            // none; the listener does nothing after the upload.
            new NewPhotoMapper(this).uploadNewPhoto(mPhotoUniqueKey, String.valueOf(getLatitude()),
                    String.valueOf(getLongitude()), imagePath, new NewPhotoMapper.NewPhotoListener() {
                        @Override
                        public void onTaskCompleted(String imagePath) {
                        }
                    });
        } else if (mFieldTipEntryCommunicator != null) {
            mFieldTipEntryCommunicator.selectedImage(imagePath);
        }
    }

    /**
     * Writes the camera's picture or the gallery's image into the camera images folder, numbered
     * by the camera shot count, and returns its path.
     */
    private String saveChosenImage(Intent data) {
        // Example: with a stored count of 7 the file is image_8.jpg, and 8 is stored. The count is
        // stored only after a successful write, so a failed save reuses the number and overwrites
        // that file next time.
        int shotNumber = mPreferencesManager.getCameraShotNumber() + 1;
        FileManager.createDirectory(this, FileManager.CAMERA_IMAGES_DIR);
        File file = new File(FileManager.getDirectory(this, FileManager.CAMERA_IMAGES_DIR), "image_" + shotNumber + ".jpg");
        // Try-with-resources closes both streams on every path, including the early null returns.
        try (OutputStream outputStream = new FileOutputStream(file)) {
            // A gallery or content uri is preferred and copied in 8 KB chunks; a camera thumbnail
            // is the fallback.
            if (data.getData() != null) {
                try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            } else {
                // Neither a uri nor a bitmap came back, so there is no image path.
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        mPreferencesManager.updateCameraShotNumber(shotNumber);
        return file.getAbsolutePath();
    }

    public void shareImageOnFacebook(String imagePath) {
        // A null path is ignored; otherwise the whole file is decoded into one Bitmap for the
        // Facebook share dialog.
        if (imagePath == null) {
            return;
        }
        SharePhoto photo = new SharePhoto.Builder().setBitmap(BitmapFactory.decodeFile(imagePath)).build();
        ShareDialog.show(this, new SharePhotoContent.Builder().addPhoto(photo).build());
    }

    /*Communicators*/

    @Override
    public void updateBean(FieldTip fieldTip) {
        // Forwards an edited field tip to the list screen only when one is attached; otherwise the
        // update is dropped.
        if (mFieldTipMainToListCommunicator != null) {
            mFieldTipMainToListCommunicator.updateListView(fieldTip);
        }
    }

    @Override
    public void descriptionUpdated(MyPhotos myPhotos) {
        // The same pattern applies to a photo whose description changed.
        if (mMainToMyPhotoDetailCommunicator != null) {
            mMainToMyPhotoDetailCommunicator.onDescriptionUpdated(myPhotos);
        }
    }
}
