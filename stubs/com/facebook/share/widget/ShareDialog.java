// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (not served by any
// reachable registry). Facebook can't be reached here, so the dialog shows nothing.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {

    private ShareDialog() {
    }

    public static void show(Activity activity, SharePhotoContent content) {
    }
}
