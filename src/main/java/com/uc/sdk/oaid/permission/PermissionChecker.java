package com.uc.sdk.oaid.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import androidx.core.app.AppOpsManagerCompat;

import com.taobao.codetrack.sdk.util.ReportUtil;

final class PermissionChecker {
    /**
     * Result code for checkPermission: the given permission has been granted to the given package.
     */
    public static final int PERMISSION_GRANTED = 0;

    /**
     * Result code for checkPermission: the given permission has not been granted to the given package.
     */
    public static final int PERMISSION_DENIED = -1;

    /**
     * Result code for checkPermission: the permission is granted, but the app op for it is not allowed.
     */
    public static final int PERMISSION_DENIED_APP_OP = -2;

    static {
        ReportUtil.addClassCallTime(2022029786);
    }

    public static int checkPermission(Context context, String permission, int pid, int uid, String packageName) {
        // -1 equals PackageManager.PERMISSION_DENIED, so a plain denial returns at once.
        if (context.checkPermission(permission, pid, uid) == PERMISSION_DENIED)
            return PERMISSION_DENIED;

        String op = AppOpsManagerCompat.permissionToOp(permission);
        // No app op backs this permission, so the plain check alone decides.
        if (op == null)
            return PERMISSION_GRANTED;
        // Without a package name, the first package sharing the uid is used. A uid with no
        // packages counts as denied.
        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PERMISSION_DENIED;
            }
            packageName = packageNames[0];
        }

        // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, reports
        // PERMISSION_DENIED_APP_OP.
        if (AppOpsManagerCompat.noteProxyOp(context, op, packageName) != AppOpsManager.MODE_ALLOWED) {
            return PERMISSION_DENIED_APP_OP;
        }

        return PERMISSION_GRANTED;
    }

    /**
     * Checks this process's own pid, uid and package.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }
}
