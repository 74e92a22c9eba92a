/*
 * Static log facade: when a Logger has been set, messages go to it at INFO or ERROR level;
 * otherwise they go to android.util.Log under one fixed tag.
 */
package com.alibaba.android.dingtalk.diagnosis.log;

import android.util.Log;

/**
 * Log of the ANR diagnosis; the app may route it to its own logger.
 */
public class DiagnosisLog {

    private static final String TAG = "Diagnosis";

    public interface Logger {

        enum LogLevel {
            DEBUG,
            INFO,
            WARN,
            ERROR
        }

        void log(LogLevel logLevel, String message);

        void log(LogLevel logLevel, String message, Throwable tr);
    }

    private static volatile Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void i(String message) {
        // Read once into a local, so a concurrent setLogger call between the null check and the
        // call cannot switch the logger in use.
        Logger logger = sLogger;
        if (logger != null) {
            logger.log(Logger.LogLevel.INFO, message);
        } else {
            Log.i(TAG, message);
        }
    }

    public static void e(String message, Throwable tr) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.log(Logger.LogLevel.ERROR, message, tr);
        } else {
            Log.e(TAG, message, tr);
        }
    }
}
