// Stand-in for the app-update SDK's app info (com.taobao.update.wrapper.AppInfoHelper).
package com.taobao.update.wrapper;

import android.content.Context;

public final class AppInfoHelper {
    private AppInfoHelper() {
    }

    /** The install channel id (TTID); this build carries none, so the package name stands for it. */
    public static String getTTID(Context context) {
        return context.getPackageName();
    }
}
