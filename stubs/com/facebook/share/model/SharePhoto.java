// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhoto (not served by any reachable
// registry): a photo to share, built from a bitmap. Facebook can't be reached here, so nothing reads
// it back.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {

    private SharePhoto() {
    }

    public static class Builder {

        /**
         * The bitmap is not kept.
         */
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
