// Stand-in for the Facebook SDK's com.facebook.GraphRequest (not served by any reachable registry). No
// network: the "me" request answers, on the calling thread, with the JSON of the user the token belongs
// to (the one set with LoginManager.setLoggedInUser).
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The answer is the user's whole JSON, whatever fields are asked for. */
    public void setParameters(Bundle parameters) {
    }

    /**
     * Callback runs before return; the SDK answers later.
     */
    public void executeAsync() {
        mCallback.onCompleted(mAccessToken.getUser(), new GraphResponse());
    }
}
