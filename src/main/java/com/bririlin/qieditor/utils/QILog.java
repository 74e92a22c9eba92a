/*
 * Each level reads sLogger once into a local, so a setLogger on another thread cannot change the
 * logger between the null check and the call; the fallback logs under PREFIX joined to the tag.
 */
package com.bririlin.qieditor.utils;

import android.util.Log;

import com.bririlin.qieditor.ILoggerImpl;

/**
 * The editor's log: goes to the logger the host sets through QIEditorUI.Builder.setLogger, else to
 * android.util.Log under the editor's tag prefix.
 */
public final class QILog {
    private static final String PREFIX = "QIEditor.";
    /**
     * Volatile, so a logger set on one thread is seen by logging on any other; null selects the
     * android.util.Log fallback.
     */
    private static volatile ILoggerImpl sLogger;

    private QILog() {
    }

    public static void setLogger(ILoggerImpl logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        ILoggerImpl logger = sLogger;
        if (logger != null) {
            logger.debug(tag, msg);
        } else {
            // String.valueOf turns a null msg into the text "null", so the fallback always gets a
            // string.
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        ILoggerImpl logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        ILoggerImpl logger = sLogger;
        if (logger != null) {
            // With a host logger, warnings go to its e method, the same one b uses; only the
            // fallback keeps them at warn level.
            logger.e(tag, msg);
        } else {
            Log.w(PREFIX + tag, String.valueOf(msg));
        }
    }

    /** An error of the editor's work (b: the bad case). */
    public static void b(String tag, String msg) {
        ILoggerImpl logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            Log.e(PREFIX + tag, String.valueOf(msg));
        }
    }

    /**
     * Package-private: QIShould's fail and reportError reach it from the same package.
     */
    static void fatal(String tag, String msg) {
        ILoggerImpl logger = sLogger;
        if (logger != null) {
            logger.fatal(tag, msg);
        } else {
            Log.e(PREFIX + tag, String.valueOf(msg));
        }
    }
}
