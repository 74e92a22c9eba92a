/*
 * Shows the permission explanation dialog until its shown flag is set, and after that routes every
 * call to skipCallback. When VersionHelper reports a high version, the dialog is never shown: the
 * flag is set and skipCallback runs at once.
 */
package com.alrivik.services.permission;

import android.content.Context;

import com.alrivik.util.version.VersionHelper;

/**
 * 显示权限说明弹窗
 */
public class PermissionDialogHelper {
    public static void showPermissionDialog(final Context context, final PermissionDialog.IPermissonCallback callback, final PermissionDialog.IPermissionDialogSkipCallback skipCallback, final boolean isFromInstallPage) {
        if (VersionHelper.isHighVersion()) {
            PermissionsUtil.setPermissionDialogShown(true);
            skipCallback.onSkip();
            return;
        }

        if(!PermissionsUtil.isPermissionDialogShown()) {
            new PermissionDialog(context, new PermissionDialog.IPermissonCallback() {
                @Override
                public void onAgree() {
                    callback.onAgree();
                    // The flag is set only after the caller's callback returns, whichever way the
                    // user answers, so later calls go to skipCallback.
                    PermissionsUtil.setPermissionDialogShown(true);
                }

                @Override
                public void onDenied() {
                    callback.onDenied();
                    PermissionsUtil.setPermissionDialogShown(true);
                }
            }, isFromInstallPage).show();
        }else {
            skipCallback.onSkip();
        }

    }
}
