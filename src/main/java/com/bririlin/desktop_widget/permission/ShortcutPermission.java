package com.bririlin.desktop_widget.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

/**
 * The launcher's permission to place the app's widgets and shortcuts (MIUI's app op 10017):
 * 0 when it is granted, the app op's mode otherwise, -1 when the system does not tell.
 */
public class ShortcutPermission {
    private static final int OP_INSTALL_SHORTCUT = 10017;

    public static int checkPermission(Context context) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Object mode = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(ops, OP_INSTALL_SHORTCUT, Binder.getCallingUid(), context.getPackageName());
            return (Integer) mode;
        } catch (Throwable t) {
            return -1;
        }
    }
}
