// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount (not
// served by any registry): the signed-in user's name and e-mail.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String mDisplayName;
    private final String mEmail;

    public GoogleSignInAccount(String displayName, String email) {
        mDisplayName = displayName;
        mEmail = email;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }
}
