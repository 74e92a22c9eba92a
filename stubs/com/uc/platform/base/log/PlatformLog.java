// Stand-in for the mobile platform SDK's log (com.uc.platform.base.log): lines go to the log
// implementation that the platform is given, else to Android's log.
package com.uc.platform.base.log;

import android.util.Log;

public final class PlatformLog {
    /** Where the platform's lines go. */
    public interface PlatformLogImp {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    private static volatile PlatformLogImp sImp;

    private PlatformLog() {
    }

    public static void setPlatformLogImp(PlatformLogImp imp) {
        sImp = imp;
    }

    public static void d(String tag, String msg) {
        PlatformLogImp imp = sImp;
        if (imp != null) {
            imp.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        PlatformLogImp imp = sImp;
        if (imp != null) {
            imp.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        PlatformLogImp imp = sImp;
        if (imp != null) {
            imp.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        PlatformLogImp imp = sImp;
        if (imp != null) {
            imp.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
