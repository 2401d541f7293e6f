// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInApi (not served
// by any registry). A plain sign-in service with no account: a test or run sets the account that signs
// in with setSignedInAccount(account) (null = none). The result of the sign-in intent then holds that
// account, or is a failed result when no account is set or no result data came back.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private static GoogleSignInAccount sAccount;

    /** The stand-in's own call: the account that signs in from now on (null = none). */
    public static void setSignedInAccount(GoogleSignInAccount account) {
        sAccount = account;
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        // Intent contents unread, unlike Play services: any non-null data succeeds.
        return new GoogleSignInResult(data != null ? sAccount : null);
    }

    /** Signs nobody out: the account set with setSignedInAccount stays the one that signs in next. */
    public void signOut(GoogleApiClient client) {
    }
}
