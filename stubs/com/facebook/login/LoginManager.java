// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (not served by any reachable
// registry). A plain login service with no user: a test or run sets the user who logs in with
// setLoggedInUser(me), me being the JSON the "me" graph request answers with ("name" or
// "first_name"/"last_name" give the profile name; null = no user). A login is reported at once to the
// registered callback: onCancel with no user, else onSuccess with a token for that user, after which
// that user's Profile becomes the current one.
package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import org.json.JSONObject;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private static AccessToken sAccessToken;
    private static Profile sProfile;

    private FacebookCallback<LoginResult> mCallback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in's own call: the user who logs in from now on (null = none). */
    public static void setLoggedInUser(JSONObject me) {
        if (me == null) {
            sAccessToken = null;
            sProfile = null;
        } else {
            sAccessToken = new AccessToken(UUID.randomUUID().toString(), me);
            String name = (me.optString("first_name") + " " + me.optString("last_name")).trim();
            sProfile = new Profile(me.optString("name", name));
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // callbackManager is ignored; the SDK routes results through it from onActivityResult.
        mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    /** Also takes android.support.v4.app.Fragment, which extends android.app.Fragment. */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    /**
     * Answers at once, showing no login screen as the SDK does.
     */
    private void logIn() {
        if (mCallback == null) {
            return;
        }
        if (sAccessToken == null) {
            mCallback.onCancel();
            return;
        }
        mCallback.onSuccess(new LoginResult(sAccessToken));
        Profile.setCurrentProfile(sProfile);
    }
}
