package com.aliyun.tongyi.browser.navigator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens a web address for the user. The app's own web screens are not part of this build, so the
 * page goes to whichever app on the device views it (ACTION_VIEW).
 */
public final class BrowserLauncher {
    private static final String TAG = "BrowserLauncher";

    private BrowserLauncher() {
    }

    public static void open(Uri uri, Context context) {
        if (uri == null || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app views " + uri, e);
        }
    }
}
