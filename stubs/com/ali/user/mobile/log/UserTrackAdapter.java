// Stand-in for the sign-in SDK's UserTrackAdapter (com.ali.user.mobile.log): sends the SDK's
// analytics events. No analytics SDK is here, so each event goes to the device log.
package com.ali.user.mobile.log;

import android.util.Log;

import java.util.Properties;

public final class UserTrackAdapter {
    private UserTrackAdapter() {
    }

    public static void sendUT(String page, Properties properties) {
        Log.d("UserTrackAdapter", page + " " + properties);
    }
}
