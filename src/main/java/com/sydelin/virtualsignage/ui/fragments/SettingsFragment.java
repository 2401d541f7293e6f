/*
 * Builds the settings screen from values held by PreferencesManager and writes each user change
 * straight back to it. onCreateView finds the views, fills them from the stored values and wires
 * the click handler. onViewCreated then attaches the listeners for the photo-sharing label and the
 * three toggles. Because the toggles are filled before their listeners exist, loading the stored
 * state does not trigger a write. Clicks open other screens through Navigator, start an email or
 * store intent, or ask before clearing waypoints.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.operations.WayPointOperations;
import com.sydelin.virtualsignage.interfaces.PositiveClick;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

public class SettingsFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView usernameAndEmailTextView, sharePhotosTypeTextView,
			aboutThisTextView, creditsTextView,
			termsOfServiceTextView, reportProblemTextView, rateThisTextView,
			clearWayPointsTextView, distanceTextView,
			privacyPolicyTextView;

	private ToggleButton sharefieldTipsToggleButton, proximityAlertToggleButton, mGPSToggleButton;

	PreferencesManager mPreferencesManager;
	private LinearLayout mHelpLinearLayout;

	private WayPointOperations wayPointOperations;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_settings, container,
				false);
		mPreferencesManager = new PreferencesManager(getActivity());
		wayPointOperations = new WayPointOperations(getActivity());
		// Views must be found before they are filled, and filled before click listeners are set,
		// because each later step uses the fields assigned here.
		viewInitialization(view);
		insertingDataToViews();
		initializeClickListeners();

		return view;

	}

	private void viewInitialization(View view) {

		usernameAndEmailTextView = (TextView) view
				.findViewById(R.id.settings_username_email_id_textView);

		distanceTextView = (TextView) view
				.findViewById(R.id.distanceTextView);

		sharePhotosTypeTextView = (TextView) view
				.findViewById(R.id.share_photos_type_textView);

		sharefieldTipsToggleButton = (ToggleButton) view
				.findViewById(R.id.share_fieldtips_toggle_button);

		proximityAlertToggleButton = (ToggleButton) view
				.findViewById(R.id.proximity_alert_toggle_button);

		aboutThisTextView = (TextView) view
				.findViewById(R.id.settings_about_textView);

		creditsTextView = (TextView) view
				.findViewById(R.id.settings_credits_textView);

		termsOfServiceTextView = (TextView) view
				.findViewById(R.id.settings_termsofservice_textView);

		reportProblemTextView = (TextView) view
				.findViewById(R.id.settings_reportproblem_textView);

		rateThisTextView = (TextView) view
				.findViewById(R.id.settings_ratethisapp_email_id_textView);

		clearWayPointsTextView = (TextView) view
				.findViewById(R.id.settings_clear_way_points);

		privacyPolicyTextView = (TextView) view
				.findViewById(R.id.settings_privacypolicy_textView);
		mHelpLinearLayout = (LinearLayout) view.findViewById(R.id.settings_help_outer_layout);
		mGPSToggleButton = (ToggleButton)view.findViewById(R.id.gps_toggle_button);
	}

	private void insertingDataToViews() {
		// A user id above zero counts as signed in. Otherwise the guest label is shown.
		if (mPreferencesManager.getUserId() > 0) {
			// initialize as Name + Email ID;
			String username = mPreferencesManager.getUserName().substring(0, 1).toUpperCase()
					+ mPreferencesManager.getUserName().substring(1);
			usernameAndEmailTextView.setText(username
					+ " "
					+ mPreferencesManager.getUserEmail());
		}

		else
			usernameAndEmailTextView
					.setText(getString(R.string.settings_guest));

		// The stored privacy code is one of "0", "1" or "2". Any other value leaves the label as
		// the layout sets it.
		if (mPreferencesManager.getSharePhotosPrivacy().trim().equals("0")) {

			sharePhotosTypeTextView.setText(getString(R.string.setting_dna_fb));

		}

		else if (mPreferencesManager.getSharePhotosPrivacy().trim().equals("1")) {

			sharePhotosTypeTextView.setText("DNA "
					+ "("
					+ getString(R.string.settings_public)
					+ ")");

		}
		else if (mPreferencesManager.getSharePhotosPrivacy().trim().equals("2")) {

			sharePhotosTypeTextView.setText("DNA "
					+ "("
					+ getString(R.string.settings_private)
					+ ")");

		}

		// here we insert data to share fieldTips toggle button
		if (mPreferencesManager.getShareFieldTipsPrivacy()) {

			sharefieldTipsToggleButton.setChecked(true);
		}
		else {

			sharefieldTipsToggleButton.setChecked(false);
		}

		// here we inset data to proximity alert option toggle button
		if (mPreferencesManager.getProximityAlert()) {

			proximityAlertToggleButton.setChecked(true);
		}
		else {

			proximityAlertToggleButton.setChecked(false);
		}

		// A true value means kilometres and false means miles; the distance click handler writes
		// the same mapping.
		if (mPreferencesManager.getUnitsOfMeasure()) {

			distanceTextView.setText(getString(R.string.settings_km));

		}
		else {

			distanceTextView.setText(getString(R.string.settings_miles));
		}
		// Set here, before mGpsTogglelistener is attached in onViewCreated, so this does not flip
		// the stored flag.
		mGPSToggleButton.setChecked(mPreferencesManager.getIsLocationEnabled());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setBackgroundImages();

		// Each tap cycles the stored code 0 → 1 → 2 → 0, saving the new code before updating the
		// label.
		sharePhotosTypeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// if it is DNA+FB change text to DNA+Public
				if (mPreferencesManager
						.getSharePhotosPrivacy().trim()
						.equals("0")) {

					mPreferencesManager.updateSharePhotosPrivacy("1");
					sharePhotosTypeTextView.setText("DNA VS" + " "
							+ "("
							+ getString(R.string.settings_public)
							+ ")");
				}

				// if it is DNA+Public make it DNA+Private
				else if (mPreferencesManager
						.getSharePhotosPrivacy().trim()
						.equals("1")) {

					mPreferencesManager.updateSharePhotosPrivacy("2");
					sharePhotosTypeTextView.setText("DNA VS" + " "
							+ "("
							+ getString(R.string.settings_private)
							+ ")");
				}

				// if it is DNA + private, make it DNA+fb
				else if (mPreferencesManager
						.getSharePhotosPrivacy().trim()
						.equals("2")) {
					mPreferencesManager.updateSharePhotosPrivacy("0");
					sharePhotosTypeTextView
					.setText(getString(R.string.setting_dna_fb));

				}
			}
		});

		sharefieldTipsToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView,final boolean isChecked) {

				// Reads the button's own state, which matches isChecked inside this callback, and
				// saves it as the field-tips sharing flag.
				if (sharefieldTipsToggleButton.isChecked()) {

					mPreferencesManager.updateShareFieldTipsPrivacy(true);
				} else {

					mPreferencesManager.updateShareFieldTipsPrivacy(false);
				}
			}
		});

		proximityAlertToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView,final boolean isChecked) {

				if (proximityAlertToggleButton.isChecked()) {

					mPreferencesManager.setProximityAlert(true);
				}
				else {

					mPreferencesManager.setProximityAlert(false);
				}

			}
		});

		// The GPS toggle uses a shared listener field, not an inline one like the two toggles
		// above.
		mGPSToggleButton.setOnCheckedChangeListener(mGpsTogglelistener);
	}

	/**
	 * One handler serves all these views; onClick tells them apart by view id.
	 */
	private void initializeClickListeners() {
		distanceTextView.setOnClickListener(this);
		aboutThisTextView.setOnClickListener(this);
		termsOfServiceTextView.setOnClickListener(this);
		privacyPolicyTextView.setOnClickListener(this);
		creditsTextView.setOnClickListener(this);
		rateThisTextView.setOnClickListener(this);
		creditsTextView.setOnClickListener(this);
		reportProblemTextView.setOnClickListener(this);
		mHelpLinearLayout.setOnClickListener(this);
		clearWayPointsTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		((android.support.v4.app.FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction();

		switch (v.getId()) {

		case R.id.distanceTextView:

			// The label on screen drives the toggle: "miles" switches to km (stored true) and "km"
			// switches to miles (stored false).
			if (distanceTextView.getText().equals(getString(R.string.settings_miles))) 
			{
				mPreferencesManager.setUnitsOfMeasure(true);
				distanceTextView.setText(getString(R.string.settings_km));

			}

			else if (distanceTextView.getText().equals(getString(R.string.settings_km))) 
			{
				mPreferencesManager.setUnitsOfMeasure(false);
				distanceTextView.setText(getString(R.string.settings_miles));
			}
			break;

		case R.id.settings_clear_way_points:
			showClearWayPointsDialog();
			break;

		case R.id.settings_about_textView:
			Navigator.navigateToAboutThisAppFragment(getActivity());
			break;

		case R.id.settings_help_outer_layout:
			Navigator.navigateToSettingsHelpScreen(getActivity());
			break;

		case R.id.settings_credits_textView:
			Navigator.navigateToCreditsFragment(getActivity());
			break;

		case R.id.settings_termsofservice_textView:
			Navigator.navigateToTermsFragment(getActivity());
			break;

		case R.id.settings_privacypolicy_textView:
			Navigator.navigateToPrivacyFragment(getActivity());
			break;

		case R.id.settings_reportproblem_textView:

			// Builds an ACTION_SEND intent with a fixed recipient and subject, and always shows
			// the system chooser so the user picks the mail app.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("application/image");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "feedback@mail.example" });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.feedback_subject));
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			break;

		case R.id.settings_ratethisapp_email_id_textView:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The store link comes from a string resource and opens with ACTION_VIEW.
			intent.setData(Uri.parse(getString(R.string.play_store_url)));

			if (!MyStartActivity(intent)) {
				intent.setData(Uri.parse(getString(R.string.play_store_url)));
			}
			break;
		}

	}

	/**
	 * Asks before deleting. Only the positive button clears the waypoints, passing the preferences
	 * to the clear call, while the negative callback does nothing.
	 */
	private void showClearWayPointsDialog() {
		PositiveClick positiveClick = new PositiveClick() {

			@Override
			public void onClick() {
				wayPointOperations.clearAllWayPoints(mPreferencesManager);
			}
		};
		PositiveClick negativeCLick = new PositiveClick() {

			@Override
			public void onClick() {

			}
		};
		MyApplication.getInstance()
				.showAlertWithPositiveNegativeClicks(
						getString(R.string.clear_way_points_title),
						getString(R.string.clear_way_points_message_settings_fragment),
						getString(R.string.yes), getString(R.string.no),
						positiveClick, negativeCLick);
	}

	/**
	 * The top and bottom bars are set on every resume, so they are correct again when returning
	 * from the screens opened by onClick.
	 */
	@Override
	public void onResume() {
		setGameIconVisibility();
		setBottomLayoutVisibility(View.VISIBLE);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		setFragmentTitle(getString(R.string.about_settings));
	}

	/**
	 * Returns false, not throwing, when no installed app can handle the intent.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Flips the stored flag rather than saving isChecked, then shows the stored value on the
	 * button. When the two were already in step, the new stored value equals the button state, so
	 * setChecked changes nothing and the listener is not called again.
	 */
	CompoundButton.OnCheckedChangeListener mGpsTogglelistener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(final CompoundButton buttonView,final boolean isChecked) {
			mPreferencesManager.setIsLocationEnabled(!mPreferencesManager.getIsLocationEnabled());
			mGPSToggleButton.setChecked(mPreferencesManager.getIsLocationEnabled());
		}
	};
}
