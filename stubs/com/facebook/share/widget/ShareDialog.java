// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (not served by any
// reachable registry). Facebook can't be reached here, so the dialog shows nothing; it keeps the
// last content it was given, which a test or run can read with getLastShown().
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {

    private static SharePhotoContent sLastShown;

    private ShareDialog() {
    }

    public static void show(Activity activity, SharePhotoContent content) {
        sLastShown = content;
    }

    /** The stand-in's own call: the content of the last share. */
    public static SharePhotoContent getLastShown() {
        return sLastShown;
    }
}
