// Stand-in for the app-update SDK's helpers (com.taobao.update.utils.UpdateUtils).
package com.taobao.update.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class UpdateUtils {
    private UpdateUtils() {
    }

    /** The name of the process this code runs in, null when it can't be told. */
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
