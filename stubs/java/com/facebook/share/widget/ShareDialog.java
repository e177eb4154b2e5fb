// Stand-in for the Facebook SDK's ShareDialog: shows nothing; keeps the last content handed to show(), read with getLastShared().
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static ShareLinkContent lastShared;

    public ShareDialog(Activity activity) {
    }

    public void show(ShareLinkContent content) {
        lastShared = content;
    }

    public static ShareLinkContent getLastShared() {
        return lastShared;
    }
}
