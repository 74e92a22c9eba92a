/*
 * Sends SanXia library log output to Android's logcat. Only the error level is written; debug,
 * info and warn calls are accepted and discarded.
 */
package com.alrivik.sanxia.log;

import android.util.Log;

import com.bririlin.sanxia.adapter.LogHandler;

public class ULogHandler extends LogHandler {

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static final class SingletonHolder {
        private static final ULogHandler INSTANCE = new ULogHandler();

        static ULogHandler getInstance() {
            return INSTANCE;
        }
    }

    public static ULogHandler getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    protected void logDebug(String tag, String msg, Throwable throwable) {
    }

    @Override
    protected void logError(String tag, String msg, Throwable throwable) {
        // The throwable goes through to Log.e together with the message.
        Log.e(tag, msg, throwable);
    }

    @Override
    protected void logInfo(String tag, String msg, Throwable throwable) {
    }

    @Override
    protected void logWarn(String tag, String msg, Throwable throwable) {
    }

    @Override
    public String getName() {
        // The name reported is the class's simple name, "ULogHandler".
        return ULogHandler.class.getSimpleName();
    }
}
