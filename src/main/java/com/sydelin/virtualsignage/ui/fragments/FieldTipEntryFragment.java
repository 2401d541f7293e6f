/*
 * Builds and submits a field tip: free text, an optional spotted bird picked from the refuge's
 * bird lists, and an optional image path that MainActivity hands back through selectedImage.
 * onAttach registers this fragment with the host activity; onViewCreated then creates helpers,
 * finds views and attaches listeners, in that order, because the listeners use the found views.
 * The bird picker swaps the form for a panel of bird types and an alphabetical list of names split
 * from each type's comma-separated string. Submitting validates the input, may show a one-time
 * share-choice dialog, fetches a unique id, and then uploads with the current location. A
 * successful upload sets mIsSubmitClue, which makes onDestroy open a refreshed tips screen.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.MyProfileBirdsListViewAdapter;
import com.sydelin.virtualsignage.adapters.RefugeBirdsTypeHorizontalListviewAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.RefugeBirds;
import com.sydelin.virtualsignage.db.operations.RefugeBirdsOperations;
import com.sydelin.virtualsignage.interfaces.FieldTipEntryFragmentCommunicator;
import com.sydelin.virtualsignage.mappers.MyFieldTipUniqueKeyMapper;
import com.sydelin.virtualsignage.mappers.NewFieldTipMapper;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class FieldTipEntryFragment extends BaseFragment implements FieldTipEntryFragmentCommunicator{

    private ListView mBirdsNameListView;
    /**
     * birdNamesList holds one comma-separated name string per bird type, in the same order as the
     * type strip; mBirdsList holds the sorted names of the currently selected type.
     */
    private ArrayList<String> birdNamesList, mBirdsList;
    private LinearLayout mBirdsParentLinearLayout;
    private TwoWayView mBirdsTypeHorizontalListView;
    private ImageButton mBirdImageView, fieldtipentrycloseimagebutton,mBirdsListCloseImageButton;
    private LinearLayout mFieldTipEntryParentLinearLayout;
    private EditText fieldTipEntryEditText;
    private TextView mBirdNameTextView, fieldTipEntrySubmitButton;
    private ImageView mFieldTipEntryMediaImageButton, mFieldTipImageView;
    /**
     * Set only once an upload has been started; onDestroy reads it to decide whether to navigate
     * to a refreshed list.
     */
    private boolean mIsSubmitClue;
    /**
     * mBirdName starts empty so the submit check can trim it before any bird is chosen;
     * mSelectedImagePath stays null until an image is picked.
     */
    private String mBirdName = "", mSelectedImagePath;
    private ImageView mCloseButtonImageView;
    private PreferencesManager mPreferencesManager;
    private DaoSession mDaoSession;

    // Required empty public constructor
    public FieldTipEntryFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_field_tip_entry, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Method for variable initialisation
        initializeVariables();
        // Method for top bar initialization
        initializeTopBar(view);
        // Method for views initialization
        findViews(view);
        // Method for listeners initialisation
        setListeners();
    }

    private void initializeVariables() {
        mPreferencesManager = new PreferencesManager(getActivity());
        mDaoSession = MyApplication.getDaoMaster().newSession();
    }

    private void setListeners() {
        mBirdImageView.setOnClickListener(mBirdImageViewClickListener);
        mBirdsListCloseImageButton.setOnClickListener(mBirdListCloseCLickListener);
        mBirdsTypeHorizontalListView.setOnItemClickListener(mBirdTypesListItemClickListener);
        mBirdsNameListView.setOnItemClickListener(BirdNameListClickListener);
        mFieldTipEntryMediaImageButton.setOnClickListener(mFieldTipMediaClickListener);
        mCloseButtonImageView.setOnClickListener(mImageCloseClickListener);
        fieldTipEntrySubmitButton.setOnClickListener(mSubmitClickListener);
        fieldtipentrycloseimagebutton.setOnClickListener(mFieldTipEntryCloseClickListener);
    }

    private void findViews(View view) {
        mCloseButtonImageView = (ImageView) view.findViewById(R.id.closeButtonImageView);
        fieldTipEntryEditText = (EditText)view.findViewById(R.id.field_tip_entry_answer_EditText_View);
        fieldtipentrycloseimagebutton = (ImageButton)view.findViewById(R.id.field_tip_entry_close_image_button);
        mFieldTipEntryMediaImageButton = (ImageView)view.findViewById(R.id.field_tip_entry_media_button);
        mFieldTipImageView = (ImageView)view.findViewById(R.id.field_tip_entry_field_tip_gallery_image_view);
        fieldTipEntrySubmitButton = (TextView)view.findViewById(R.id.field_tip_entry_submit_textView);
        mBirdImageView = (ImageButton)view.findViewById(R.id.field_tip_entry_bird_image_view);
        mFieldTipEntryParentLinearLayout = (LinearLayout)view.findViewById(R.id.field_tip_entry_parent_linear_layout);
        mBirdsTypeHorizontalListView = (TwoWayView)view.findViewById(R.id.field_tip_entry_devsmart_horizonta_listview);
        mBirdsNameListView = (ListView)view.findViewById(R.id.field_tip_entry_birds_listView);
        mBirdsListCloseImageButton = (ImageButton)view.findViewById(R.id.field_tip_entry_birds_close_image_button);
        mBirdsParentLinearLayout = (LinearLayout)view.findViewById(R.id.field_tip_entry_bottom_linearLayout);
        mBirdNameTextView = (TextView)view.findViewById(R.id.field_tip_entry_bird_textView);
    }

    @Override
    public void onStart() {
        super.onStart();
        setFragmentTitle(getString(R.string.enter_field_tip));
        setGameIconVisibility();
        setBottomLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a MainActivity, or this cast throws; the registration lets the activity
        // deliver picked images to selectedImage.
        super.onAttach(context);
        ((MainActivity) context).mFieldTipEntryCommunicator = this;
    }

    /**
     * Custom Click Listeners
     */
    private OnClickListener mBirdImageViewClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hiding keyboard
            hideSoftKeyboard();
            // Hides the form and shows the bird picker panel in its place.
            mFieldTipEntryParentLinearLayout.setVisibility(View.GONE);
            mBirdsParentLinearLayout.setVisibility(View.VISIBLE);
            // get the refuge Bird Name List
            List<RefugeBirds> birdsList = new RefugeBirdsOperations(getActivity()).getRefugeBirdsData(mDaoSession,
                    mPreferencesManager.getRefugeId());
            ArrayList<String> birdTypeList = new ArrayList<>();
            birdNamesList = new ArrayList<>();
            // Each row adds its type and its name string at the same index, so a tap at position i
            // in the type strip reads birdNamesList at index i.
            if (birdsList.size() > 0) {
                for (int i = 0; i < birdsList.size(); i++) {
                    birdTypeList.add(birdsList.get(i).getBirdsType());
                    birdNamesList.add(birdsList.get(i).getBirdNames());
                }
                mBirdsTypeHorizontalListView.setAdapter(new RefugeBirdsTypeHorizontalListviewAdapter(getActivity(), birdTypeList));
                // Highlights the first type and shows its names straight away, so the names list
                // is never empty when the refuge has types.
                setFirstItemInListSelected();
            }else {
                // With no rows for this refuge, the type strip is hidden and the names list keeps
                // whatever adapter it already had.
                mBirdsTypeHorizontalListView.setVisibility(View.INVISIBLE);
            }

        }
    };

    private AdapterView.OnItemClickListener mBirdTypesListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                final int position, long id) {

            // setItemNormal greys every visible type and setItemSelected then darkens only the
            // tapped one, so exactly one visible type appears selected.
            mBirdsTypeHorizontalListView.setSelection(position);
            setItemNormal();
            setItemSelected(view);
            if (birdNamesList.size() > 0) {
                // Example: a type row whose names are "Teal,mallard,Pintail" splits into three
                // names, and the case-insensitive sort gives mallard, Pintail, Teal.
                mBirdsList = new ArrayList<>(Arrays.asList(birdNamesList.get(position)
                        .split(",")));
                // Sorting Alphabetically
                Collections.sort(mBirdsList, String.CASE_INSENSITIVE_ORDER);
                // Setting bird names adapter
                mBirdsNameListView.setAdapter(new MyProfileBirdsListViewAdapter(getActivity(), mBirdsList));
            }
        }
    };

    /**
     * Select the Bird Name
     */
    private AdapterView.OnItemClickListener BirdNameListClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            mFieldTipEntryParentLinearLayout.setVisibility(View.VISIBLE);
            mBirdsParentLinearLayout.setVisibility(View.GONE);
            // If the list is empty, mBirdName keeps its previous value, and the label below is
            // still rewritten with it.
            if (mBirdsList.size() > 0) {
                mBirdName = mBirdsList.get(position);
            }
            mBirdNameTextView.setText(getString(R.string.spotted) + " : "
                    + mBirdName);

        }
    };

    private OnClickListener mBirdListCloseCLickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mFieldTipEntryParentLinearLayout.setVisibility(View.VISIBLE);
            mBirdsParentLinearLayout.setVisibility(View.GONE);
        }
    };

    private OnClickListener mFieldTipMediaClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            customAlertForCameraAndGallery();
        }
    };

    private OnClickListener mImageCloseClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing the path means the submit check and the upload treat the tip as having no
            // image.
            mCloseButtonImageView.setVisibility(View.GONE);
            mSelectedImagePath = null;
            mFieldTipImageView.setImageResource(0);
            mFieldTipImageView.setImageBitmap(null);
        }
    };

    private OnClickListener mFieldTipEntryCloseClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            hideSoftKeyboard();
            Navigator.popBackStackFragment(getActivity());
        }
    };

    private OnClickListener mSubmitClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Check for user FieldTip Entry Data before submitting.
            if ((mBirdName.trim().length() < 1)
                    && (fieldTipEntryEditText.getText().toString().equals("") || fieldTipEntryEditText
                    .getText().toString().equals("\n"))
                    && mSelectedImagePath == null) {

                MyApplication.getInstance().showAlert(
                        getString(R.string.fieldtip_entry_text_alert));
            } else if ((fieldTipEntryEditText.getText().length() >= 1)
                    && (fieldTipEntryEditText.getText().length() < 5)) {
                MyApplication.getInstance().showAlert(
                        getString(R.string.field_tip_text_error));

            } else {
                // Check if Clue Was Input for the first time
                if (mPreferencesManager.getIsClueSubmittedFirstTime().equals(
                        "true")) {
                    mPreferencesManager.updateIsClueSubmittedFirstTime("false");
                    showFieldTipShareDialog();
                } else {
                    submitClue();
                }
            }
        }
    };


    /**
     * Listeners
     */

    private MyFieldTipUniqueKeyMapper.MyFieldUniqueKeyMapperListener uniqueIdMapperListener = new MyFieldTipUniqueKeyMapper.MyFieldUniqueKeyMapperListener() {

        @Override
        public void onTaskCompleted(String fieldTipUniqueId) {
            // The form may have been closed while the request ran.
            if (!isAdded()) {
                return;
            }
            // Without a location fix, only an alert is shown: nothing is uploaded and
            // mIsSubmitClue stays false.
            Location location = ((MainActivity) getActivity()).getLocation();
            if (location == null) {
                MyApplication.getInstance().showAlert(
                        getString(R.string.fieldtip_location));
            } else {
                // Set before the upload starts, so onDestroy navigates on even if the fragment is
                // closed before the upload finishes.
                mIsSubmitClue = true;
                // The numeric refuge id and coordinates are turned into strings by concatenation
                // with "".
                new NewFieldTipMapper(getActivity()).uploadNewFieldTip(fieldTipUniqueId, mPreferencesManager.getRefugeId() + "",
                        location.getLatitude() + "", location.getLongitude() + "", fieldTipEntryEditText.getText().toString(), mBirdName + ""
                        , mSelectedImagePath, mListener);
            }
        }
    };

    private NewFieldTipMapper.NewFieldTipListener mListener = new NewFieldTipMapper.NewFieldTipListener() {
        @Override
        public void onTaskCompleted() {
            // The form may have been closed while the upload ran.
            if (!isAdded()) {
                return;
            }
            // Reuses the close button's handler, which hides the keyboard and pops this fragment;
            // that leads to onDestroy and its navigation based on mIsSubmitClue.
            fieldtipentrycloseimagebutton.performClick();
            // The privacy flag is the one written by the share-choice dialog on first submission,
            // or by whatever else updates that preference.
            if ( mPreferencesManager.getShareFieldTipsPrivacy() )
                ((MainActivity)getActivity()).shareImageOnFacebook(mSelectedImagePath);
        }
    };

    /**
     * Instance Operations
     */

    private void setFirstItemInListSelected() {

        // Posting defers the highlight until the strip has laid out its children; before layout,
        // getChildAt(0) returns null, hence the null check.
        mBirdsTypeHorizontalListView.post(new Runnable() {
            @Override
            public void run() {
                View v = mBirdsTypeHorizontalListView.getChildAt(0);
                if (null != v) {
                    TextView txtview = (TextView) v
                            .findViewById(R.id.bird_type_textView);
                    txtview.setTextColor(Color.parseColor("#181818"));
                }
            }
        });

        // Callers reach this only after checking that birdsList is non-empty, so index 0 exists;
        // the names are loaded at once, not inside the posted runnable.
        mBirdsList = new ArrayList<>(Arrays.asList(birdNamesList.get(0)
                .split(",")));
        // Sorting Alphabetically
        Collections.sort(mBirdsList, String.CASE_INSENSITIVE_ORDER);
        // Setting bird names adapter
        mBirdsNameListView.setAdapter(new MyProfileBirdsListViewAdapter(getActivity(), mBirdsList));

    }

    public void setItemSelected(View view) {
        TextView tv = (TextView) view
                .findViewById(R.id.bird_type_textView);
        tv.setTextColor(Color.parseColor("#181818"));

    }

    public void setItemNormal() {
        // Only the children currently attached to the strip are reset, meaning the visible types,
        // not every adapter position.
        for (int i = 0; i < mBirdsTypeHorizontalListView.getChildCount(); i++) {
            TextView txtview = (TextView) mBirdsTypeHorizontalListView
                    .getChildAt(i).findViewById(R.id.bird_type_textView);
            txtview.setTextColor(Color.parseColor("#8e8e8e"));
        }
    }

    /**
     * Shows the one-time share choice: both share options store the privacy flag and then submit,
     * while cancel closes the dialog without submitting.
     */
    private void showFieldTipShareDialog() {
        final Dialog dialog = new Dialog(getActivity(),
                R.style.FullHeightDialog);
        dialog.setContentView(R.layout.fieldytip_share_type_alert_dialog);

        TextView dnaShareTextView = (TextView) dialog
                .findViewById(R.id.field_tip_share_dna_share_textView);
        TextView dnaFBShareTextView = (TextView) dialog
                .findViewById(R.id.field_tip_share_dna_fb_share_textView);
        TextView cancelTextView = (TextView) dialog
                .findViewById(R.id.field_tip_share_cancel_share_textView);

        dnaShareTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mPreferencesManager.updateShareFieldTipsPrivacy(false);
                submitClue();
            }
        });
        dnaFBShareTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mPreferencesManager.updateShareFieldTipsPrivacy(true);
                submitClue();
            }
        });
        cancelTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts the two-step submission: the unique id request calls back into
     * uniqueIdMapperListener, which then performs the upload.
     */
    private void submitClue() {
        // Hiding keyboard
        hideSoftKeyboard();
        new MyFieldTipUniqueKeyMapper(getActivity()).getFieldTipUniqueId(mPreferencesManager.getUserId(),
                uniqueIdMapperListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideSoftKeyboard();
        // The navigation depends on the back stack fragment name that Navigator reports. The field
        // tips list is opened again; the refuge-wide tips screen is popped and replaced by the
        // profile field tips for the current refuge. Any other name leads to no navigation.
        if (mIsSubmitClue) {
            String backStackFragmentName = Navigator.getBackStackFragmentName(getActivity());
            if (backStackFragmentName.equals("FieldTipListFragment")) {
                Navigator.navigateToFieldTipsListFragment(getActivity());
            } else if (backStackFragmentName.equals("MyProfileRefugeWideTipsFragment")) {
                Navigator.popBackStackFragment(getActivity());
                Navigator.navigateToMyProfileFieldTipsFragment(getActivity(), mPreferencesManager.getRefugeId());
            }
        }
    }

    private void customAlertForCameraAndGallery() {

        // Hide keyboard if its open
        hideSoftKeyboard();

        // Offers camera, gallery or cancel; each button closes the dialog first, and camera and
        // gallery then ask MainActivity to start the matching picker.
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.camera_gallery_custom_alert_view, null);

        dialog.setContentView(view);
        dialog.show();
        Button cameraButton = (Button) dialog
                .findViewById(R.id.camera_gallery_custom_alert_camera_button);
        Button galleryButton = (Button) dialog
                .findViewById(R.id.camera_gallery_custom_alert_gallery_button);
        Button cancelButton = (Button) dialog
                .findViewById(R.id.camera_gallery_custom_alert_cancel_button);
        cameraButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                ((MainActivity) getActivity()).fieldTipCameraIntent();
            }
        });
        galleryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                ((MainActivity) getActivity()).fieldTipGalleryIntent();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    @Override
    public void selectedImage(String imagePath) {
        // The stored path counts as content in the submit check and is passed to the upload and to
        // the optional share.
        mSelectedImagePath = imagePath;
        MyApplication.getInstance().loadImage(
                mFieldTipImageView,
                FileManager.getUri(imagePath));
        mCloseButtonImageView.setVisibility(View.VISIBLE);
        // After an image is chosen, the keyboard is forced open and the text field is focused, so
        // the user can go on to type the tip.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(fieldTipEntryEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        fieldTipEntryEditText.requestFocus();
    }
}
