package com.efs.sdk.base.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about the app's own package.
 */
public class PackageUtil {
    /**
     * True while the app runs as first installed: it has not been updated since. False without a
     * context or when the package can't be read.
     */
    public static boolean isFirstInstall(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }
}
