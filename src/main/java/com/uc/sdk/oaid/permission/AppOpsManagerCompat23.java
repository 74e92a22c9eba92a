/*
 * Static wrappers over AppOpsManager for API 23 and above: the two note methods get the service
 * from the given Context and return its mode code, and permissionToOp maps a permission name to
 * its app-op name.
 */
package com.uc.sdk.oaid.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;

@TargetApi(Build.VERSION_CODES.M)
class AppOpsManagerCompat23 {
    static {
        ReportUtil.addClassCallTime(2109498246);
    }

    public static int noteProxyOp(Context context, String op, String proxyPackageName) {
        // Context.getSystemService(Class) exists only from API 23, which the TargetApi annotation
        // declares.
        AppOpsManager manager = context.getSystemService(AppOpsManager.class);
        return manager.noteProxyOp(op, proxyPackageName);
    }

    public static int noteOp(Context context, String op, int uid, String packageName) {
        AppOpsManager manager = context.getSystemService(AppOpsManager.class);
        return manager.noteOp(op, uid, packageName);
    }

    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }
}
