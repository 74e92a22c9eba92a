package com.alrivik.services.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Answers whether the app holds permissions (the settings' permission rows show it).
 */
public class PermissionInterceptor {
    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
