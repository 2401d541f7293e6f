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
import com.sydelin.virtualsignage.mappers.UserRecoveryMapper;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.IntentExtras;

/**
 * Asks for the account's email and sends a forgotten user name (0) or password (1) request
 * through UserRecoveryMapper, which shows the server's answer and leaves this screen on success.
 */
public class UsernameRecoveryFragment extends BaseFragment {

    private EditText mEmailEditText;
    /**
     * 0 forgot user name, 1 forgot password, from the "forgotWhat" argument.
     */
    private int mForgotWhat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must not be null here. A bundle without the key gives 0, which means the
        // user name form.
        mForgotWhat = getArguments().getInt(IntentExtras.FORGOT_WHAT);
        return inflater.inflate(R.layout.new_fragment_username_recovery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any value other than 0 gets the password title, matching the two cases in the field's
        // doc.
        if (mForgotWhat == 0) {
            setFragmentTitle(getString(R.string.forgot_user_name));
        } else {
            setFragmentTitle(getString(R.string.forgot_password));
        }
        viewInitialization(view);
        // Hides the game icon and bottom bar while the user is not logged in, as the login screen
        // does.
        setGameIconVisibility(View.GONE);
        setBottomLayoutVisibility(View.GONE);
    }

    private void viewInitialization(View view) {
        mEmailEditText = (EditText) view.findViewById(R.id.recovery_edit_text_email);

        view.findViewById(R.id.recovery_button_submit).setOnClickListener(mSubmitClickListener);
        mEmailEditText.setOnEditorActionListener(mEmailEditorActionListener);
    }

    /**
     * The email is sent without a local check; an empty field goes as "".
     */
    private void recover() {
        new UserRecoveryMapper(getActivity()).recoverUserDetails(mEmailEditText.getText().toString(), mForgotWhat);
    }

    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftKeyboard();
            recover();
        }
    };

    private TextView.OnEditorActionListener mEmailEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Any other action returns false and is left to the system.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideSoftKeyboard();
                recover();
                handled = true;
            }
            return handled;
        }
    };
}
