/*
 * Sign-up form: onViewCreated finds the six fields and wires both the submit button and the Done
 * key on the password field to signUp. signUp checks only the user name and password lengths and
 * marks each failing field with an error. If both checks pass, it sends all six values as strings
 * to CreateUserMapper.registerNewUser. The fields are set in viewInitialization, so signUp and the
 * listeners only work once the view has been created.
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
import com.sydelin.virtualsignage.mappers.CreateUserMapper;
import com.sydelin.virtualsignage.utils.BaseFragment;

/**
 * Create account screen. It checks the user name and password the way the login screen does, so
 * the new account can log in, and hands the form to CreateUserMapper, which shows the server's
 * answer and leaves this screen on success.
 */
public class SignUpFragment extends BaseFragment {

    /**
     * Set only by viewInitialization; signUp reads all six, so they must not be used before
     * onViewCreated has run.
     */
    private EditText mFirstNameEditText, mLastNameEditText, mEmailEditText, mZipCodeEditText,
            mUserNameEditText, mPasswordEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFragmentTitle(getString(R.string.sign_up));
        viewInitialization(view);
        // Hides the game icon and bottom bar while the user is not logged in, as the login screen
        // does.
        setGameIconVisibility(View.GONE);
        setBottomLayoutVisibility(View.GONE);
    }

    private void viewInitialization(View view) {
        mFirstNameEditText = (EditText) view.findViewById(R.id.sign_up_edit_text_first_name);
        mLastNameEditText = (EditText) view.findViewById(R.id.sign_up_edit_text_last_name);
        mEmailEditText = (EditText) view.findViewById(R.id.sign_up_edit_text_email);
        mZipCodeEditText = (EditText) view.findViewById(R.id.sign_up_edit_text_zip_code);
        mUserNameEditText = (EditText) view.findViewById(R.id.sign_up_edit_text_user_name);
        mPasswordEditText = (EditText) view.findViewById(R.id.sign_up_edit_text_password);

        view.findViewById(R.id.sign_up_button_submit).setOnClickListener(mSubmitClickListener);
        // The password is the form's last field, so the keyboard's Done action there submits the
        // form just as the button does.
        mPasswordEditText.setOnEditorActionListener(mPasswordEditorActionListener);
    }

    private void signUp() {

        // Both checks run even when the first one fails, so a short user name and a bad password
        // get their error marks in the same pass.
        boolean isValid = true;

        // Same limits as LoginScreenFragment: user name at least 6 characters, password 4 to 14.
        if (mUserNameEditText.getText().toString().length() < 6) {
            isValid = false;
            mUserNameEditText.setError(getResources().getString(R.string.login_email_error));
        }
        // The upper bound is exclusive: a 14-character password passes and a 15-character one
        // fails, and an empty one fails the lower bound.
        if (mPasswordEditText.getText().toString().length() < 4 || mPasswordEditText.getText().toString().length() >= 15) {
            isValid = false;
            mPasswordEditText.setError(getResources().getString(R.string.login_password_error));
        }
        if (isValid) {
            // Reached only when both checks pass; first name, last name, email and zip code are
            // sent as typed, even when empty.
            new CreateUserMapper(getActivity()).registerNewUser(mFirstNameEditText.getText().toString(),
                    mLastNameEditText.getText().toString(), mEmailEditText.getText().toString(),
                    mZipCodeEditText.getText().toString(), mUserNameEditText.getText().toString(),
                    mPasswordEditText.getText().toString());
        }
    }

    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftKeyboard();
            signUp();
        }
    };

    private TextView.OnEditorActionListener mPasswordEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any action other than Done returns false, so the text view keeps its default
            // handling for it.
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideSoftKeyboard();
                signUp();
                handled = true;
            }
            return handled;
        }
    };
}
