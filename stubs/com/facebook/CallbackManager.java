// Stand-in for the Facebook SDK's com.facebook.CallbackManager (not served by any reachable registry).
// The LoginManager stand-in reports a login at once, so no activity result is ever its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Returns whether the result was a Facebook one: never, with the stand-in. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
