/*
 * Passes Activity resume and result events to an optional permission handler set in AliUserLogin's
 * appearance extensions. If no handler is configured, the call does nothing. Any failure is
 * printed and never reaches the caller.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.service.PermissionService;

public class PermissionUtils {
    
    public static void onResume(Activity activity, String from) {
        try {
            if (AliUserLogin.getAppreanceExtentions() != null) {
                if (AliUserLogin.getAppreanceExtentions().getPermissionHelper() != null) {
                	// A fresh PermissionService is created from the configured helper on every
                	// call, so no state is kept between onResume and onActivityResult.
                	PermissionService ps = (PermissionService)AliUserLogin.getAppreanceExtentions().getPermissionHelper().newInstance();
                    ps.onResume(activity,from);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    public static void onActivityResult(Activity activity, String form) {
        try {
            if (AliUserLogin.getAppreanceExtentions() != null) {
                if (AliUserLogin.getAppreanceExtentions().getPermissionHelper() != null) {
                    PermissionService ps = (PermissionService)AliUserLogin.getAppreanceExtentions().getPermissionHelper().newInstance();
                    ps.onActivityResult(activity,form);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
