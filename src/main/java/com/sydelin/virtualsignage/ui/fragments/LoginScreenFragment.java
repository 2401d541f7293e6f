/*
 * Collects a user name and password, checks their lengths locally and submits them through
 * LoginMapper. The submit button and the keyboard's Done action on the password field both run
 * login(). On success the callback rebuilds MainActivity's side navigation, then opens the
 * other-refuges screen when the app is opened for the first time and the profile screen otherwise.
 * The two recovery buttons open the user-recovery screen with a recovery type number.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.mappers.LoginMapper;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

public class LoginScreenFragment extends BaseFragment {

    private EditText mUserNameEditText, mPasswordEditText;
    private PreferencesManager mPreferencesManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPreferencesManager = new PreferencesManager(getActivity());
        return inflater.inflate(R.layout.new_fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFragmentTitle(getResources().getString(R.string.login));
        setBackgroundImages();
        initializeTopBar(view);
        viewInitialization(view);
        // The login screen hides the game icon and the bottom bar.
        setGameIconVisibility(View.GONE);
        setBottomLayoutVisibility(View.GONE);
    }

    private void viewInitialization(View view) {
        mUserNameEditText = (EditText) view.findViewById(R.id.login_edit_text_user_name);
        mPasswordEditText = (EditText) view.findViewById(R.id.login_edit_text_password);

        view.findViewById(R.id.login_button_submit).setOnClickListener(mSubmitClickListener);
        view.findViewById(R.id.login_button_forgot_password).setOnClickListener(mForgotPasswordClickListener);
        view.findViewById(R.id.login_button_forgot_user_name).setOnClickListener(mForgotUserNameClickListener);

        mPasswordEditText.setOnEditorActionListener(mPasswordEditorActionListener);
    }

    /**
     * Runs both checks before deciding so each failing field shows its own error; the request is
     * sent only when both pass. The user name needs at least 6 characters and the password 4 to
     * 14, e.g. a 15-character password fails because its length is >= 15.
     */
    private void login() {

        boolean isValid = true;

        if (mUserNameEditText.getText().toString().length() < 6) {
            isValid = false;
            mUserNameEditText.setError(getResources().getString(R.string.login_email_error));
        }
        if (mPasswordEditText.getText().toString().length() < 4 || mPasswordEditText.getText().toString().length() >= 15) {
            isValid = false;
            mPasswordEditText.setError(getResources().getString(R.string.login_password_error));
        }
        if (isValid) {
            // Text is read again from the fields at send time; the result comes back through
            // mLoginSuccessfulListener.
            new LoginMapper(getActivity()).login(mLoginSuccessfulListener, mUserNameEditText.getText().toString(), mPasswordEditText.getText().toString());
        }

    }

    private LoginMapper.OnLoginSuccessful mLoginSuccessfulListener = new LoginMapper.OnLoginSuccessful() {
        @Override
        public void onTaskCompleted() {
            ((MainActivity) MyApplication.getInstance().getCurrentActivityContext()).setSideNavigation();
            // The first-time flag picks the next screen.
            if (mPreferencesManager.isAppOpenedFirstTime()) {
                Navigator.navigateToOtherRefugesFragment(getActivity());
            } else {
                Navigator.navigateToProfileFragment(getActivity());
            }
        }
    };

    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            login();
        }
    };

    // Recovery type 1: forgotten password
    private View.OnClickListener mForgotPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigator.navigateToUserRecoveryFragment(getActivity(), 1);

        }
    };

    // Recovery type 0: forgotten user name
    private View.OnClickListener mForgotUserNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigator.navigateToUserRecoveryFragment(getActivity(), 0);
        }
    };

    private TextView.OnEditorActionListener mPasswordEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is consumed; any other action returns false and keeps its
            // default handling.
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Hides the keyboard, then submits the same way the submit button does.
                hideSoftKeyboard();
                login();
                handled = true;
            }
            return handled;
        }
    };
}
