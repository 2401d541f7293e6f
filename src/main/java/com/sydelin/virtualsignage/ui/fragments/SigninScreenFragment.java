/*
 * Runs the sign-in screen, offering guest entry, account creation, a separate login form, and
 * Google or Facebook sign-in. Both social paths end by passing a display name and email to
 * LoginMapper.socialLogin, whose completion listener rebuilds the side navigation and moves on.
 * Google sign-in needs the GoogleApiClient built in onViewCreated, connected in onStart and
 * disconnected in onStop, and its result comes back through onActivityResult under RC_SIGN_IN.
 * Facebook results also pass through onActivityResult into the CallbackManager, and may wait for a
 * profile to load before a Graph request fetches the email.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.interfaces.PositiveClick;
import com.sydelin.virtualsignage.mappers.LoginMapper;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.CustomLog;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninScreenFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {


    private ImageButton mGoogleLoginImageButton;
    private ImageButton mFacebookLoginImageButton;
    private ImageButton mDnaSignInImageButton;
    private Button mGuestLoginButton;
    private TextView mCreateAccountTextView;
    private CallbackManager mFacebookCallbackManager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that onActivityResult uses to pick out the Google sign-in result; the Facebook
     * manager is handed every result anyway.
     */
    public static final int RC_SIGN_IN = 9001;
    private PreferencesManager mPreferencesManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_siginscreen_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPreferencesManager = new PreferencesManager(getActivity());

        initializeTopBar(view);
        viewInitialization(view);
        setListeners();

        // Registered with the shared LoginManager here, so Facebook results forwarded from
        // onActivityResult reach mFacebookCallBack; it must exist before any result arrives, since
        // that forwarding has no null check.
        mFacebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mFacebookCallbackManager, mFacebookCallBack);

        // Email is requested on top of the default options because handleSignInResult passes
        // acct.getEmail() to socialLogin.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // The client is only built here; connecting and disconnecting are done by hand in onStart
        // and onStop.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connecting is asynchronous, and the Google button does nothing until isConnected()
        // reports true.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();

        setBottomLayoutVisibility(View.GONE);
        setFragmentTitle(getString(R.string.sign_in));
        setGameIconVisibility();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Checking isConnected first avoids disconnecting a client whose connection never
        // completed.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
    }

    private void setListeners() {
        mGuestLoginButton.setOnClickListener(mGuestLoginClickListener);
        mCreateAccountTextView.setOnClickListener(mCreateAccountClickListener);
        mDnaSignInImageButton.setOnClickListener(mSignInClickListener);
        mGoogleLoginImageButton.setOnClickListener(mGPlusLoginClickListener);
        mFacebookLoginImageButton.setOnClickListener(mFacebookLoginClickListener);
    }

    private void viewInitialization(View view) {

        mDnaSignInImageButton = (ImageButton) view.findViewById(R.id.account_setup_dna_button);
        mGoogleLoginImageButton = (ImageButton) view.findViewById(R.id.account_setup_google_button);
        mFacebookLoginImageButton = (ImageButton) view.findViewById(R.id.account_setup_facebook_button);
        mGuestLoginButton = (Button) view.findViewById(R.id.account_setup_guest_button);
        mCreateAccountTextView = (TextView) view.findViewById(R.id.account_setup_create_account);
    }

    /**
     * Guest path: nothing happens until the alert's OK is pressed, which records that the guest
     * alert was shown and then goes to the other-refuges list when getRefugeId() returns -1, or to
     * the information screen otherwise.
     */
    private View.OnClickListener mGuestLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            PositiveClick positiveClick = new PositiveClick() {
                @Override
                public void onClick() {

                    mPreferencesManager.updateGuestAlertShown(true);

                    if (mPreferencesManager.getRefugeId() == -1)
                        Navigator.navigateToOtherRefugesFragment(getActivity());
                    else
                        Navigator.navigateToInformationFragment(getActivity());
                }
            };

            MyApplication.getInstance().showAlertWithPositiveButton(getString(R.string.guest_alert), getString(R.string.ok), positiveClick);
        }
    };

    private View.OnClickListener mCreateAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigator.navigateToSignUpFragment(getActivity());
        }
    };

    private View.OnClickListener mSignInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigator.navigateToLogInFragment(getActivity());
        }
    };

    private View.OnClickListener mGPlusLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A tap before the client has connected is ignored. Signing out first clears the last
            // chosen Google account, so the account picker is shown again instead of that account
            // being reused without asking.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient);

                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        }
    };

    /**
     * Called from onActivityResult; on success the account's display name and email go to
     * socialLogin with the shared listener, otherwise a login-failed alert is shown.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            LoginMapper loginMapper = new LoginMapper(getActivity());
            loginMapper.socialLogin(mSocialLoginListener, acct.getDisplayName(), acct.getEmail());

        } else {

            MyApplication.getInstance().showAlert(getString(R.string.login_failed));
        }
    }

    private View.OnClickListener mFacebookLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The login result returns through onActivityResult to mFacebookCallbackManager and
            // from there to mFacebookCallBack.
            LoginManager.getInstance().logInWithReadPermissions(SigninScreenFragment.this, Arrays.asList("public_profile", "email"));
        }
    };

    /**
     * Completion listener shared by the Google and Facebook paths: it resets the side navigation
     * on the current activity, then goes to the other-refuges list on first app open or to the
     * profile screen otherwise.
     */
    private LoginMapper.OnLoginSuccessful mSocialLoginListener = new LoginMapper.OnLoginSuccessful() {
        @Override
        public void onTaskCompleted() {

            ((MainActivity) MyApplication.getInstance().getCurrentActivityContext()).setSideNavigation();

            if (mPreferencesManager.isAppOpenedFirstTime())
                Navigator.navigateToOtherRefugesFragment(getActivity());
            else
                Navigator.navigateToProfileFragment(getActivity());
        }
    };

    private FacebookCallback<LoginResult> mFacebookCallBack = new FacebookCallback<LoginResult>() {

        // Held in a field so the tracker can stop itself from inside its own callback once the
        // profile arrives.
        public ProfileTracker mProfileTracker;

        @Override
        public void onSuccess(LoginResult loginResult) {

            // If the user declined the email permission, login is launched again asking for it,
            // and this repeats until it is granted or the user cancels.
            if (loginResult.getAccessToken().getDeclinedPermissions().contains("email")) {
                LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email"));
            } else {

                final AccessToken accessToken = loginResult.getAccessToken();

                // Right after login the current Profile may still be null; the tracker, which
                // starts tracking when constructed, waits for the first change, stores the new
                // profile, stops, and only then fetches the email.
                if (Profile.getCurrentProfile() == null) {
                    mProfileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
                            Profile.setCurrentProfile(profile2);
                            mProfileTracker.stopTracking();
                            fetchEmail(accessToken);
                        }
                    };
                } else
                    fetchEmail(accessToken);
            }
        }

        // Sends an asynchronous Graph "me" request for the listed fields; mGraphRequestResponse
        // handles the reply, and of these it reads only the email.
        private void fetchEmail(AccessToken accessToken) {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, mGraphRequestResponse);
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location");
            request.setParameters(parameters);
            request.executeAsync();
        }

        // A cancelled Facebook login does nothing, so the user stays on this screen.
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            MyApplication.getInstance().showAlert(error.getLocalizedMessage());
        }
    };

    private GraphRequest.GraphJSONObjectCallback mGraphRequestResponse = new GraphRequest.GraphJSONObjectCallback() {
        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {

            // If the response has no email, the JSONException is caught and an empty string is
            // passed on. The name comes from the current Profile rather than the Graph fields.
            String emailId = "";
            try {
                emailId = object.getString("email");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            LoginMapper loginMapper = new LoginMapper(getActivity());
            loginMapper.socialLogin(SigninScreenFragment.this.mSocialLoginListener, Profile.getCurrentProfile().getName(), emailId);
        }
    };

    /**
     * A failed Google connection is only logged, and the Google button keeps ignoring taps.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        CustomLog.d("DebugGoogleSignIn", "Connection Failed");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook manager receives every result; a Google result is also handled below,
        // matched by its request code.
        mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }
}
