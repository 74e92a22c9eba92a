// Stand-in for the RTC SDK's logger (com.alivc.rtc.log.Logger2), absent from the first commit: its
// lines go to Android's log.
package com.alivc.rtc.log;

import android.util.Log;

public final class Logger2 {
    private Logger2() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
