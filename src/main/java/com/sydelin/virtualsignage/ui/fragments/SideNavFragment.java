/*
 * Builds the side navigation drawer: a horizontal strip of refuges at the top and a menu below it
 * with three collapsible sections and plain entries. onViewCreated wires everything in a fixed
 * order: helpers first, then view lookup, then click listeners, then the refuge strip and the menu
 * state. The refuge list comes from OtherRefugesMapper, and the stored refuge is moved to the
 * front. Menu entries are greyed out and made unclickable according to the stored user id and
 * refuge id in PreferencesManager. Every tap is forwarded to the hosting MainActivity, through
 * horizontalListClicked for refuges or menuListClicked for menu entries, and resetFragmentData
 * reapplies the preference-driven state later.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.HorizontalRefugeListAdapter;
import com.sydelin.virtualsignage.mappers.OtherRefugesMapper;
import com.sydelin.virtualsignage.pojo.HorizontalRefugeBean;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.PreferencesManager;
import com.sydelin.virtualsignage.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class SideNavFragment extends Fragment implements View.OnClickListener {
    /**
     * Gives access to the stored user id, refuge id and likes count that drive the strip ordering
     * and the menu enabling; created in initializeVariables.
     */
    private PreferencesManager mPreferenceManager;

    private HorizontalRefugeListAdapter mHorizontalAdapter;
    private OtherRefugesMapper mOtherRefugesMapper;

    /**
     * Holds the same list instance handed to the adapter, so a tapped adapter position indexes
     * straight into it in mItemClickListener.
     */
    private ArrayList<HorizontalRefugeBean> mRefugeArrayList;


    private ImageView mAboutDropDownImageView, mOurLandsDropDownImageView,
            mLocalResourcesDropDownImageView;

    private TextView mAboutTextView, mOurLandsTextView, mLocalResourcesTextView,
            mFunFactsTextView, mFieldTipsTextView, mPhotosTextView, mSettingsTextView,
            mLoginTextView, mAlertLogsTextView, mAvailableSitesTextView,
            mNationalWideSightingsTextView, mMyPassportTextView, mMenuUserLikesTextView;

    private ListView mSideListView;

    private RecyclerView mSideNavRefugeListView;
    private LinearLayout mAboutLayout;
    private LinearLayout mAboutSubItemsLayout;
    private LinearLayout mLocalResourcesLayout;
    private LinearLayout mLocalResourcesSubItemsLayout;
    private LinearLayout mOurLandsLayout;
    private LinearLayout mOurLandsSubItemsLayout;
    private LinearLayout mMyPassportLayout;

    /**
     * Sub-item entries inside the collapsible sections; each is routed through onClick by its view
     * id.
     */
    private TextView sBackgroundTextView, sWildLifeTextView, sSafetyTextView, sConservationTextView,
            sViewingTipsTextView, sHoursContactsTextView, sAboutTextView, sRefugesTextView,
            sParksTextView, sBLMTextView, sForestsTextView, sArmyCopsTextView,
            sPrivateLandsTextView, sAccomodationsTextView, sFoodTextView,
            sRecreationTextView, sGoodsTextView, sPhotographersTextView;
    /**
     * Passes the refuge the user tapped in the horizontal list on to the activity
     */
    private RecyclerItemClickListener.OnItemClickListener mItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {

        // Casts the host to MainActivity, so this fragment only works inside that activity.
        @Override
        public void onItemClick(View view, int position) {
            ((MainActivity) getActivity()).horizontalListClicked(mRefugeArrayList.get(position));
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.new_fragment_side_nav, container, false);
    }


    /**
     * This method is called immediately after onCreateView() has returned, but before any
     * saved state has been restored in to the view. This gives subclasses a chance to
     * initialize themselves once they know their view hierarchy has been completely created.
     *
     * @param view               The View returned by onCreateView
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first because setHorizontalListData and enableListItemsAccordingly read the
        // mapper and the preferences created here.
        initializeVariables();
        findAndSetViews(view);
        // Listeners are attached before setMenuListData because setOnClickListener makes a view
        // clickable again; running enableListItemsAccordingly afterwards lets its disabling stick.
        setListeners();
        setHorizontalListData();
        setMenuListData();
    }


    /**
     * The fragment itself is the single click handler for every menu view, and onClick tells them
     * apart by view id.
     */
    private void setListeners() {
        mMyPassportLayout.setOnClickListener(this);
        mAvailableSitesTextView.setOnClickListener(this);
        mAlertLogsTextView.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
        mLocalResourcesLayout.setOnClickListener(this);
        mOurLandsLayout.setOnClickListener(this);
        mFunFactsTextView.setOnClickListener(this);
        mFieldTipsTextView.setOnClickListener(this);
        mPhotosTextView.setOnClickListener(this);
        mSettingsTextView.setOnClickListener(this);
        mLoginTextView.setOnClickListener(this);
        mNationalWideSightingsTextView.setOnClickListener(this);


        sBackgroundTextView.setOnClickListener(this);
        sWildLifeTextView.setOnClickListener(this);
        sSafetyTextView.setOnClickListener(this);
        sConservationTextView.setOnClickListener(this);
        sViewingTipsTextView.setOnClickListener(this);
        sHoursContactsTextView.setOnClickListener(this);
        sAboutTextView.setOnClickListener(this);
        sRefugesTextView.setOnClickListener(this);
        sParksTextView.setOnClickListener(this);
        sBLMTextView.setOnClickListener(this);
        sForestsTextView.setOnClickListener(this);
        sArmyCopsTextView.setOnClickListener(this);
        sPrivateLandsTextView.setOnClickListener(this);
        sAccomodationsTextView.setOnClickListener(this);
        sFoodTextView.setOnClickListener(this);
        sRecreationTextView.setOnClickListener(this);
        sGoodsTextView.setOnClickListener(this);
        sPhotographersTextView.setOnClickListener(this);

        // RecyclerItemClickListener turns touches on strip items into mItemClickListener calls
        // with the adapter position.
        mSideNavRefugeListView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mItemClickListener));
    }

    /**
     * Collapses all three sections and points every arrow sideways, then applies the user- and
     * refuge-dependent enabling, giving a known starting state on first show and on reset.
     */
    public void setMenuListData() {
        mAboutSubItemsLayout.setVisibility(View.GONE);
        mOurLandsSubItemsLayout.setVisibility(View.GONE);
        mLocalResourcesSubItemsLayout.setVisibility(View.GONE);


        mAboutDropDownImageView.setImageResource(R.drawable.arrow_side);
        mOurLandsDropDownImageView.setImageResource(R.drawable.arrow_side);
        mLocalResourcesDropDownImageView.setImageResource(R.drawable.arrow_side);

        enableListItemsAccordingly();
    }

    /**
     * Enables or disables menu entries depending on the logged-in user and the selected refuge
     */
    public void enableListItemsAccordingly() {
        // A stored id equal to the guest constant is treated as not logged in: passport is
        // disabled and the login entry reads login instead of logout.
        if (mPreferenceManager.getUserId() == Constants.GUEST_USER_ID) {
            disableMyPassport();
            mLoginTextView.setText(getString(R.string.menu_login));
        } else {
            enableMyPassport();
            mLoginTextView.setText(getString(R.string.menu_logout));
        }
        // A refuge id of -1 is treated as no refuge selected, which greys out Local Resources,
        // Photos, Field Tips and Alert Logs.
        if (mPreferenceManager.getRefugeId() == -1) {
            disableLocalResources();
            enableTextView(mPhotosTextView, false);
            enableTextView(mFieldTipsTextView, false);
            enableTextView(mAlertLogsTextView, false);
        } else {
            enableLocalResources();
            enableTextView(mPhotosTextView, true);
            enableTextView(mFieldTipsTextView, true);
            enableTextView(mAlertLogsTextView, true);
        }
    }

    /**
     * Colour signals the state (white when enabled, lightwhite when disabled), while setEnabled
     * and setClickable(false) keep taps on a disabled entry from reaching onClick.
     */
    private void enableTextView(TextView textView, boolean enable) {
        if (enable) {
            textView.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        } else {
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightwhite));
        }
        textView.setEnabled(enable);
        textView.setClickable(enable);
    }

    /**
     * Method to disable my passport menu
     */
    private void disableMyPassport() {
        // Guests also lose the likes counter, which is hidden rather than left showing a value.
        mMyPassportTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightwhite));
        mMyPassportLayout.setEnabled(false);
        mMyPassportLayout.setClickable(false);
        mMenuUserLikesTextView.setVisibility(View.GONE);
    }

    /**
     * Reverse of disableMyPassport: white text, a clickable layout and a visible likes counter
     * refreshed from preferences on every call.
     */
    private void enableMyPassport() {
        mMyPassportTextView.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        mMyPassportLayout.setEnabled(true);
        mMyPassportLayout.setClickable(true);
        mMenuUserLikesTextView.setVisibility(View.VISIBLE);
        // Concatenating with an empty string turns the count into text for setText.
        mMenuUserLikesTextView.setText("" + mPreferenceManager.getUserLikesCount());
    }

    private void enableLocalResources() {
        mLocalResourcesTextView.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        mLocalResourcesLayout.setEnabled(true);
        mLocalResourcesLayout.setClickable(true);
    }

    /**
     * Besides greying out the section header, this also collapses its sub-items if they are open,
     * so no Local Resources entry stays reachable once no refuge is selected.
     */
    private void disableLocalResources() {
        mLocalResourcesTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightwhite));
        mLocalResourcesLayout.setEnabled(false);
        mLocalResourcesLayout.setClickable(false);

        if (mLocalResourcesSubItemsLayout.getVisibility() == View.VISIBLE) {
            mLocalResourcesSubItemsLayout.setVisibility(View.GONE);
            mLocalResourcesDropDownImageView.setImageResource(R.drawable.arrow_side);
        }
    }

    /**
     * Both helpers are built from the hosting activity, so this must run after the fragment is
     * attached.
     */
    private void initializeVariables() {
        mPreferenceManager = new PreferencesManager(getActivity());
        mOtherRefugesMapper = new OtherRefugesMapper(getActivity());
    }

    /**
     * Set the list items on the top of side Nav bar
     */
    public void setHorizontalListData() {
        // Guards calls made through resetFragmentData before the view exists, when the
        // RecyclerView has not been looked up yet.
        if (mSideNavRefugeListView != null) {
            mRefugeArrayList = mOtherRefugesMapper.getProjectRefuges(Constants.DEFAULT_PROJECT_ID);
            // Moves the stored refuge to index 0 unless it is marked as a future refuge. Example:
            // list [A, B, C] with the stored id matching C at index 2 swaps positions 0 and 2,
            // giving [C, B, A]; a future refuge keeps its place.
            for (int i = 0; i < mRefugeArrayList.size(); i++) {
                if (mRefugeArrayList.get(i).getRefugeId().equals(mPreferenceManager.getRefugeId())) {
                    if (!mRefugeArrayList.get(i).isFutureRefuge()) {
                        Collections.swap(mRefugeArrayList, 0, i);
                    }
                }
            }
            // A new adapter is built on every call, so a reset replaces the strip contents rather
            // than updating them in place.
            mHorizontalAdapter = new HorizontalRefugeListAdapter(getActivity(), mRefugeArrayList);

            mSideNavRefugeListView.setAdapter(mHorizontalAdapter);
        }

    }

    /**
     * @param view The View returned by onCreateView
     */
    private void findAndSetViews(View view) {
        // The strip scrolls horizontally in normal (not reversed) order, with default add/remove
        // animations.
        mSideNavRefugeListView = (RecyclerView) view.findViewById(R.id.side_nav_refuge_list_view);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mSideNavRefugeListView.setLayoutManager(mLayoutManager);
        mSideNavRefugeListView.setItemAnimator(new DefaultItemAnimator());


        mMyPassportLayout = (LinearLayout) view.findViewById(R.id.menu_my_passport_layout);
        mAboutLayout = (LinearLayout) view.findViewById(R.id.menu_about_layout);
        mLocalResourcesLayout = (LinearLayout) view.findViewById(R.id.menu_local_resources_layout);
        mOurLandsLayout = (LinearLayout) view.findViewById(R.id.menu_our_lands_layout);

        // Each lookup casts to the widget type the field expects, so an id whose layout widget has
        // a different type fails here with a ClassCastException.
        mMyPassportTextView = (TextView) view.findViewById(R.id.menu_my_passport);
        mAboutTextView = (TextView) view.findViewById(R.id.menu_about);
        mOurLandsTextView = (TextView) view.findViewById(R.id.menu_our_lands);
        mFunFactsTextView = (TextView) view.findViewById(R.id.menu_funfacts);
        mFieldTipsTextView = (TextView) view.findViewById(R.id.menu_field_tips);
        mLocalResourcesTextView = (TextView) view.findViewById(R.id.menu_local_resources);
        mPhotosTextView = (TextView) view.findViewById(R.id.menu_photos);
        mAvailableSitesTextView = (TextView) view.findViewById(R.id.menu_available_sites);
        mSettingsTextView = (TextView) view.findViewById(R.id.menu_settings);
        mLoginTextView = (TextView) view.findViewById(R.id.menu_login);
        mAlertLogsTextView = (TextView) view.findViewById(R.id.menu_alert_logs);
        mNationalWideSightingsTextView = (TextView) view.findViewById(R.id.menu_national_sightings);
        mAboutSubItemsLayout = (LinearLayout) view.findViewById(R.id.menu_about_sub_items_layout);
        mLocalResourcesSubItemsLayout = (LinearLayout) view.findViewById(R.id.menu_local_resources_sub_items_layout);
        mOurLandsSubItemsLayout = (LinearLayout) view.findViewById(R.id.menu_our_lands_sub_items_layout);


        mAboutDropDownImageView = (ImageView) view.findViewById(R.id.menu_about_dropdown);
        mOurLandsDropDownImageView = (ImageView) view.findViewById(R.id.menu_our_lands_dropdown);
        mLocalResourcesDropDownImageView = (ImageView) view.findViewById(R.id.menu_local_resources_dropdown);
        mMenuUserLikesTextView = (TextView) view.findViewById(R.id.menu_user_likes);


        sBackgroundTextView = (TextView) view.findViewById(R.id.sub_item_background);
        sWildLifeTextView = (TextView) view.findViewById(R.id.sub_item_wildlife);
        sSafetyTextView = (TextView) view.findViewById(R.id.sub_item_safety);
        sConservationTextView = (TextView) view.findViewById(R.id.sub_item_conservation);
        sViewingTipsTextView = (TextView) view.findViewById(R.id.sub_item_viewing_tips);
        sHoursContactsTextView = (TextView) view.findViewById(R.id.sub_item_hour_contacts);
        sAboutTextView = (TextView) view.findViewById(R.id.sub_item_about);
        sRefugesTextView = (TextView) view.findViewById(R.id.sub_item_refuges);
        sParksTextView = (TextView) view.findViewById(R.id.sub_item_parks);
        sBLMTextView = (TextView) view.findViewById(R.id.sub_item_blm);
        sForestsTextView = (TextView) view.findViewById(R.id.sub_item_forests);
        sArmyCopsTextView = (TextView) view.findViewById(R.id.sub_item_army_cops);
        sPrivateLandsTextView = (TextView) view.findViewById(R.id.sub_item_private_lands);
        sAccomodationsTextView = (TextView) view.findViewById(R.id.sub_item_accommodations);
        sFoodTextView = (TextView) view.findViewById(R.id.sub_item_food);
        sRecreationTextView = (TextView) view.findViewById(R.id.sub_item_recreation);
        sGoodsTextView = (TextView) view.findViewById(R.id.sub_item_goods_and_services);
        sPhotographersTextView = (TextView) view.findViewById(R.id.sub_item_photographers);

    }

    /**
     * Reset the fragment data
     */
    public void resetFragmentData() {
        // Rebuilds the refuge strip and resets the menu from current preferences; views and
        // listeners are kept because findAndSetViews and setListeners are not repeated.
        setHorizontalListData();
        setMenuListData();
    }

    /**
     * Works as an accordion: opening Local Resources closes About and Our Lands and points only
     * its own arrow down, while tapping it again when open just collapses it. Example: with About
     * open, a tap here hides About's sub-items and shows Local Resources'.
     */
    private void localResourcesClicked() {
        if (mLocalResourcesSubItemsLayout.getVisibility() == View.GONE) {
            mAboutSubItemsLayout.setVisibility(View.GONE);
            mOurLandsSubItemsLayout.setVisibility(View.GONE);
            mLocalResourcesSubItemsLayout.setVisibility(View.VISIBLE);

            mAboutDropDownImageView.setImageResource(R.drawable.arrow_side);
            mOurLandsDropDownImageView.setImageResource(R.drawable.arrow_side);
            mLocalResourcesDropDownImageView.setImageResource(R.drawable.arrow);
        } else {
            // Collapsing touches only this section; the others are already closed by the rule
            // above.
            mLocalResourcesSubItemsLayout.setVisibility(View.GONE);
            mLocalResourcesDropDownImageView.setImageResource(R.drawable.arrow_side);
        }
    }

    /**
     * Same accordion rule as localResourcesClicked, with Our Lands as the section being opened.
     */
    private void ourLandsLayoutClicked() {
        if (mOurLandsSubItemsLayout.getVisibility() == View.GONE) {
            mAboutSubItemsLayout.setVisibility(View.GONE);
            mOurLandsSubItemsLayout.setVisibility(View.VISIBLE);
            mLocalResourcesSubItemsLayout.setVisibility(View.GONE);

            mAboutDropDownImageView.setImageResource(R.drawable.arrow_side);
            mOurLandsDropDownImageView.setImageResource(R.drawable.arrow);
            mLocalResourcesDropDownImageView.setImageResource(R.drawable.arrow_side);
        } else {
            // Collapsing leaves the other two sections as they are.
            mOurLandsSubItemsLayout.setVisibility(View.GONE);
            mOurLandsDropDownImageView.setImageResource(R.drawable.arrow_side);
        }
    }

    /**
     * Same accordion rule as localResourcesClicked, with About as the section being opened.
     */
    private void aboutLayoutClicked() {
        if (mAboutSubItemsLayout.getVisibility() == View.GONE) {
            mAboutSubItemsLayout.setVisibility(View.VISIBLE);
            mOurLandsSubItemsLayout.setVisibility(View.GONE);
            mLocalResourcesSubItemsLayout.setVisibility(View.GONE);

            mAboutDropDownImageView.setImageResource(R.drawable.arrow);
            mOurLandsDropDownImageView.setImageResource(R.drawable.arrow_side);
            mLocalResourcesDropDownImageView.setImageResource(R.drawable.arrow_side);
        } else {
            // Collapsing leaves the other two sections as they are.
            mAboutSubItemsLayout.setVisibility(View.GONE);
            mAboutDropDownImageView.setImageResource(R.drawable.arrow_side);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, such as section text views with no listener, fall through and do
        // nothing.
        switch (v.getId()) {
            // Top-level entries pass only a fragment name to MainActivity, with empty title and
            // key strings.
            case R.id.menu_available_sites:
                ((MainActivity) getActivity()).menuListClicked("OtherRefugesFragment", "", "");
                break;
            case R.id.menu_my_passport_layout:
                ((MainActivity) getActivity()).menuListClicked("MyPassportFragment", "", "");
                break;
            case R.id.menu_alert_logs:
                ((MainActivity) getActivity()).menuListClicked("AlertLogsFragment", "", "");
                break;
            case R.id.menu_about_layout:
                aboutLayoutClicked();
                break;
            // Information sub-items pass a localized title from string resources along with a
            // fixed key string that identifies the content requested.
            case R.id.sub_item_background:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_background), "background");
                break;
            case R.id.sub_item_wildlife:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_wildlife_habitat), "wildlifeandhabitat");
                break;
            case R.id.sub_item_safety:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_safety), "safety");
                break;
            case R.id.sub_item_conservation:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_conservation), "conservation");
                break;
            case R.id.sub_item_viewing_tips:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_viewing_tips), "viewingtips");
                break;
            case R.id.sub_item_hour_contacts:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_hours_contact), "hourscontact");
                break;
            case R.id.menu_our_lands_layout:
                ourLandsLayoutClicked();
                break;
            case R.id.sub_item_about:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_about), "about");
                break;
            case R.id.sub_item_refuges:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_refuges), "refuges");
                break;
            case R.id.sub_item_parks:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_parks), "parke");
                break;
            case R.id.sub_item_blm:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_blm), "blm");
                break;
            case R.id.sub_item_forests:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_forests), "forest");
                break;
            case R.id.sub_item_army_cops:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_army_cops), "army corp");
                break;
            case R.id.sub_item_private_lands:
                ((MainActivity) getActivity()).menuListClicked("InformationFragment", getString(R.string.subitem_private_lands), "private lands");
                break;
            case R.id.menu_funfacts:
                ((MainActivity) getActivity()).menuListClicked("FunFactsFragment", "", "");
                break;
            case R.id.menu_national_sightings:
                ((MainActivity) getActivity()).menuListClicked("NationalWideSightingsFragment", "", "");
                break;
            case R.id.menu_field_tips:
                ((MainActivity) getActivity()).menuListClicked("FieldTipListFragment", "", "");
                break;
            case R.id.menu_photos:
                ((MainActivity) getActivity()).menuListClicked("RefugeWidePhotosFragment", "", "");
                break;
            case R.id.menu_local_resources_layout:
                localResourcesClicked();
                break;
            // Resource sub-items go to ResourcesFragment in the same way: a localized title plus a
            // fixed category key.
            case R.id.sub_item_accommodations:
                ((MainActivity) getActivity()).menuListClicked("ResourcesFragment", getString(R.string.subitem_accommodations), "accommodations");
                break;
            case R.id.sub_item_food:
                ((MainActivity) getActivity()).menuListClicked("ResourcesFragment", getString(R.string.subitem_food), "food");
                break;
            case R.id.sub_item_recreation:
                ((MainActivity) getActivity()).menuListClicked("ResourcesFragment", getString(R.string.subitem_recreation), "recreation");
                break;
            case R.id.sub_item_goods_and_services:
                ((MainActivity) getActivity()).menuListClicked("ResourcesFragment", getString(R.string.subitem_goods_and_services), "services");
                break;
            case R.id.sub_item_photographers:
                ((MainActivity) getActivity()).menuListClicked("ResourcesFragment", getString(R.string.subitem_photographers), "photographers");
                break;
            case R.id.menu_settings:
                ((MainActivity) getActivity()).menuListClicked("SettingsFragment", "", "");
                break;
            // The same action string is sent whether the entry currently reads login or logout,
            // since only its text changes in enableListItemsAccordingly.
            case R.id.menu_login:
                ((MainActivity) getActivity()).menuListClicked("loginClicked", "", "");
                break;
        }
    }
}
