// Stand-in for the Facebook SDK's com.facebook.AccessToken (not served by any reachable registry): the
// token a stand-in login hands out, tied to the user set with LoginManager.setLoggedInUser.
package com.facebook;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Set;

public class AccessToken {

    private final String mToken;
    private final JSONObject mUser;

    /** Made by the LoginManager stand-in; user is the JSON the "me" request answers with. */
    public AccessToken(String token, JSONObject user) {
        mToken = token;
        mUser = user;
    }

    public String getToken() {
        return mToken;
    }

    /** The stand-in login grants every permission asked for. */
    public Set<String> getDeclinedPermissions() {
        return Collections.emptySet();
    }

    JSONObject getUser() {
        return mUser;
    }
}
