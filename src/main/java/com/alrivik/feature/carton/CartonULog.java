/*
 * Writes this feature's messages to ULog at info level under one tag.
 */
package com.alrivik.feature.carton;

import com.uc.sdk.ulog.ULog;

public class CartonULog {

    CartonULog() {
    }

    public static final String TAG = "CartonReadModelULog";

    public static void log(String msg) {
        ULog.i(TAG, msg);
    }

}
