/*
 * Static logging front for the downloader that forwards each call to one replaceable
 * DownloadLogImp. The default implementation formats the message with String.format only when
 * arguments are present, and it writes errors and stack traces to Android's Log.e.
 * setDownloadLogImp swaps the implementation for all later calls. Passing null turns every call
 * into a no-op because each wrapper checks for null first.
 */
package com.uc.browser.download.downloader;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DownloadLog {

    private DownloadLog() {
    }

    static {
        ReportUtil.addClassCallTime(1143871758);
    }

    private static DownloadLogImp debugLog = new DownloadLogImp() {

        @Override
        public void e(String tag, String fmt, Object... args) {
            // Formatting runs only with non-empty args, so a message containing % that is logged
            // without args goes through unchanged and does not make String.format throw.
            if (args != null && args.length != 0) {
                fmt = String.format(fmt, args);
            }
            Log.e(tag, fmt);
        }

        @Override
        public void w(String tag, String fmt, Object... args) {
            if (args != null && args.length != 0) {
                String.format(fmt, args);
            }
        }

        @Override
        public void i(String tag, String fmt, Object... args) {
            if (args != null && args.length != 0) {
                String.format(fmt, args);
            }
        }

        @Override
        public void v(String tag, String fmt, Object... args) {
            if (args != null && args.length != 0) {
                String.format(fmt, args);
            }
        }

        @Override
        public void d(String tag, String fmt, Object... args) {
            if (args != null && args.length != 0) {
                String.format(fmt, args);
            }
        }

        @Override
        public void printErrStackTrace(String tag, Throwable tr, String fmt, Object... args) {
            if (args != null && args.length != 0) {
                fmt = String.format(fmt, args);
            }
            // A null message becomes empty text and the stack trace follows after two spaces, e.g.
            // "boom  java.io.IOException: ...".
            fmt = (fmt == null ? "" : fmt) + "  " + Log.getStackTraceString(tr);
            Log.e(tag, fmt);
        }
    };

    public static final boolean ENABLE = false;
    public static final String TAG = "UcDownloader";
    /**
     * Current implementation used by all static wrappers; starts as debugLog.
     */
    private static DownloadLogImp downloadLogImp = debugLog;

    /**
     * Passing null silences every wrapper below, since each checks for null before forwarding.
     */
    public static void setDownloadLogImp(DownloadLogImp logImp) {
        downloadLogImp = logImp;
    }

    public static void v(String tag, String fmt, Object... args) {
        if (downloadLogImp != null) {
            downloadLogImp.v(tag, fmt, args);
        }
    }

    public static void d(String tag, String fmt, Object... args) {
        if (downloadLogImp != null) {
            downloadLogImp.d(tag, fmt, args);
        }
    }

    public static void i(String tag, String fmt, Object... args) {
        if (downloadLogImp != null) {
            downloadLogImp.i(tag, fmt, args);
        }
    }

    public static void w(String tag, String fmt, Object... args) {
        if (downloadLogImp != null) {
            downloadLogImp.w(tag, fmt, args);
        }
    }

    public static void e(String tag, String fmt, Object... args) {
        if (downloadLogImp != null) {
            downloadLogImp.e(tag, fmt, args);
        }
    }

    public static void printErrStackTrace(String tag, Throwable tr, String fmt, Object... args) {
        if (downloadLogImp != null) {
            downloadLogImp.printErrStackTrace(tag, tr, fmt, args);
        }
    }

    public static void assertTrue(boolean condition) {
    }

    /**
     * Returns the current implementation, which is null after setDownloadLogImp(null).
     */
    public static DownloadLogImp getImpl() {
        return downloadLogImp;
    }

    /**
     * Implementations receive the raw format and args and decide themselves whether and how to
     * format.
     */
    public interface DownloadLogImp {
        void d(String tag, String fmt, Object... args);

        void e(String tag, String fmt, Object... args);

        void i(String tag, String fmt, Object... args);

        void v(String tag, String fmt, Object... args);

        void w(String tag, String fmt, Object... args);

        void printErrStackTrace(String tag, Throwable tr, String fmt, Object... args);
    }

    @Deprecated
    public static void d(int level, String msg) {
        // Prefixes the level in brackets, e.g. level 3 and "start" log "[3] start" under TAG; the
        // empty varargs array means no formatting.
        d(TAG, "[" + level + "] " + msg);
    }

    @Deprecated
    public static void e(int level, String msg) {
        e(TAG, "[" + level + "] " + msg);
    }

    @Deprecated
    public static void i(String msg) {
        i(TAG, msg);
    }

    @Deprecated
    public static void w(String msg) {
        w(TAG, msg);
    }

    @Deprecated
    public static void d(String msg) {
        // An empty args array skips formatting, so msg is logged literally.
        d(TAG, msg, new Object[0]);
    }

    @Deprecated
    public static void e(String msg) {
        e(TAG, msg, new Object[0]);
    }

}
