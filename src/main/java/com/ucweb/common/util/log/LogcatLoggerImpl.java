/*
 * Sends log lines and stack traces to Android logcat through android.util.Log.
 */
package com.ucweb.common.util.log;

import android.util.Log;

public class LogcatLoggerImpl implements ILogger {

    LogcatLoggerImpl() {
    }

    @Override
    public String getStackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }

    @Override
    public int log(int priority, String tag, String msg) {
        // A null tag or message writes nothing and returns 0.
        if (tag != null && msg != null) {
            return Log.println(priority, tag, msg);
        }

        return 0;
    }

}
