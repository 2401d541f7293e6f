// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions (not
// served by any registry): the stand-in sign-in always hands out name and e-mail, so the options only
// record what was asked for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean mEmailRequested;

    private GoogleSignInOptions(boolean emailRequested) {
        mEmailRequested = emailRequested;
    }

    public static class Builder {

        private boolean mEmailRequested;

        public Builder(GoogleSignInOptions options) {
            mEmailRequested = options.mEmailRequested;
        }

        public Builder requestEmail() {
            mEmailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mEmailRequested);
        }
    }
}
