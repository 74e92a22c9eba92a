package com.alrivik.feature.navigation.util;

import com.uc.sdk.ulog.ULog;

/** The log of the navigation's bubbles (their config, fatigue and display). */
public class NaviBubbleLog {
    public static final String TAG = "navi_bubble";

    public static void log(String msg) {
        ULog.i(TAG, msg);
    }
}
