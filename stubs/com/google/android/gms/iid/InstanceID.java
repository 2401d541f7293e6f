// Stand-in for Google Play services' com.google.android.gms.iid.InstanceID (not served by any
// registry). One instance per application; its token is generated on first request and stays the same
// for that instance.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static InstanceID sInstance;

    private final Context mContext;
    private String mToken;

    private InstanceID(Context context) {
        mContext = context;
    }

    public static synchronized InstanceID getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new InstanceID(application);
        }
        return sInstance;
    }

    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        if (mToken == null) {
            // Made locally, ignoring both arguments; the real one asks a server.
            mToken = UUID.randomUUID().toString();
        }
        return mToken;
    }
}
