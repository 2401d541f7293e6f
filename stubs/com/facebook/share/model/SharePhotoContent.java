// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhotoContent (not served by any
// reachable registry): the photos of one share. Facebook can't be reached here, so nothing reads it
// back.
package com.facebook.share.model;

public final class SharePhotoContent {

    private SharePhotoContent() {
    }

    public static class Builder {

        /**
         * The photo is not kept.
         */
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
