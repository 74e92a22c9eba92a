/*
 * Routes log messages from Java and native callers to a single pluggable handler. Each level
 * method that takes a throwable, and the native-facing two-argument log, passes a level number
 * from 0 to 3 to dispatch. dispatch forwards to the volatile handler only when one has been set
 * with setHandler; otherwise the message is dropped. sDefaultLogLevel gates only the one-argument
 * log. The nested Logcat class looks up android.util.Log methods by reflection, indexed by the
 * same level numbers, and prints through them when its print is called.
 */
package com.uc.pars.util;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.api.CalledByNative;

import java.lang.reflect.Method;

public class ParsLogUtils {
    public static final String ROOT_TAG = "J-PARS";
    /**
     * Starts at WARN and is read only by log(String), so every other entry point ignores it.
     */
    public static int sDefaultLogLevel = ILogHandler.LEVEL_WARN;
    /**
     * Volatile so that a handler installed on one thread is seen by logging threads without
     * locking; while it is null, messages are discarded.
     */
    public static volatile ILogHandler handler;

    static {
        ReportUtil.addClassCallTime(267250551);
    }

    public static final class Logcat {
        /**
         * Position 0 to 3 matches LEVEL_DEBUG to LEVEL_ERROR, and each entry is the name of the
         * android.util.Log method for that level.
         */
        public static final String[] levelNames;
        public static final Method[] logMethods;

        static {
            ReportUtil.addClassCallTime(271620495);
            levelNames = new String[]{
                    "d",
                    "i",
                    "w",
                    "e",
            };
            // Same length as levelNames; a slot stays null when its method could not be found.
            logMethods = new Method[levelNames.length];
            try {
                // Any Throwable from the lookup is caught, so the class still loads where
                // android.util.Log is absent, with every slot left null.
                Class cls = Class.forName("android.util.Log");
                Class<?>[] params = {String.class, String.class, Throwable.class};
                loadMethod(ILogHandler.LEVEL_DEBUG, cls, params);
                loadMethod(ILogHandler.LEVEL_INFO, cls, params);
                loadMethod(ILogHandler.LEVEL_WARN, cls, params);
                loadMethod(ILogHandler.LEVEL_ERROR, cls, params);
            } catch (Throwable ignored) {
            }
        }

        /**
         * Tries getDeclaredMethod first and then getMethod, which also finds inherited public
         * methods; if both fail, including for a level outside 0 to 3, the slot is left unset and
         * nothing is thrown.
         */
        public static void loadMethod(int level, Class cls, Class<?>[] params) {
            try {
                logMethods[level] = cls.getDeclaredMethod(levelNames[level], params);
            } catch (Throwable ignored) {
                try {
                    logMethods[level] = cls.getMethod(levelNames[level], params);
                } catch (Throwable ignored2) {
                }
            }
        }

        /**
         * The log methods are static, so the receiver is null; a null slot, a bad level or an
         * exception from the call is swallowed, so printing never throws to the caller.
         */
        public static void print(int level, String tag, String msg, Throwable t) {
            try {
                logMethods[level].invoke(null, tag, msg, t);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The level constants double as indices into Logcat's arrays, so their values must stay 0 to 3
     * in this order.
     */
    @CalledByNative
    public interface ILogHandler {
        public static final int LEVEL_DEBUG = 0;
        public static final int LEVEL_INFO = 1;
        public static final int LEVEL_WARN = 2;
        public static final int LEVEL_ERROR = 3;

        /**
         * @param priority {@link #LEVEL_DEBUG} ... {@link #LEVEL_ERROR}
         */
        void print(int priority, String tag, String body);

        /**
         * @param priority {@link #LEVEL_DEBUG} ... {@link #LEVEL_ERROR}
         */
        void print(int priority, String tag, String body, @Nullable Throwable tr);
    }

    /**
     * No level filtering happens here: every level reaches the handler together with the
     * throwable, which may be null.
     */
    public static final void dispatch(int level, String tag, String msg, Throwable t) {
        if (handler != null) {
            handler.print(level, tag, msg, t);
        }
    }

    public static void setDefaultLogLevel(int logLevel) {
        // Logged at WARN before the new value is stored, so it reaches the handler whatever the
        // old or new level is.
        w(ROOT_TAG, "setDefaultLogLevel=" + logLevel);
        sDefaultLogLevel = logLevel;
    }

    public static void log(String msg) {
        // Drops the message when the default level is ERROR (3). DEBUG, INFO and WARN let
        // it through.
        if (sDefaultLogLevel > ILogHandler.LEVEL_WARN) {
            return;
        }
        w(ROOT_TAG, msg);
    }

    public static final void d(String tag, String msg) {
    }

    public static final void i(String tag, String msg) {
    }

    public static final void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static final void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static final void d(String tag, String msg, Throwable t) {
        dispatch(ILogHandler.LEVEL_DEBUG, tag, msg, t);
    }

    public static final void i(String tag, String msg, Throwable t) {
        dispatch(ILogHandler.LEVEL_INFO, tag, msg, t);
    }

    public static final void w(String tag, String msg, Throwable t) {
        dispatch(ILogHandler.LEVEL_WARN, tag, msg, t);
    }

    public static final void e(String tag, String msg, Throwable t) {
        dispatch(ILogHandler.LEVEL_ERROR, tag, msg, t);
    }


    /**
     * Native entry point; it always uses WARN and bypasses sDefaultLogLevel, unlike log(String).
     */
    @CalledByNative
    public static void log(String tag, String msg) {
        dispatch(ILogHandler.LEVEL_WARN, tag, msg, null);
    }

    /**
     * Passing null turns off all handler output.
     */
    public static void setHandler(ILogHandler handler) {
        ParsLogUtils.handler = handler;
    }
}
