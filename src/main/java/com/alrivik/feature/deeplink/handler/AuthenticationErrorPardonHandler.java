/*
 * Asks the user to confirm, then lets web page passwords be viewed when system biometrics fail,
 * either persistently or for the current process only, depending on qk_module.
 */
package com.alrivik.feature.deeplink.handler;

import android.app.AlertDialog;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.flutter.plugin.common.CommonActionStatHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * 机身系统生物识别异常时，是否允许查看web页面密码
 */
public class AuthenticationErrorPardonHandler implements IDeepHandler {
    /**
     * Grant set by the cur_process module; it is kept only in memory and resets with the process.
     */
    public static boolean sPardon = false;
    /**
     * Preference key under which the persistent grant is stored as true.
     */
    public static final String PARDON_SP_KEY = "6972A2F4D71D0F8B";

    @Override
    public boolean handle(DeepLink deepLink) {
        String qkModule = URLUtil.getQueryParameter(deepLink.getUrl(), "qk_module");
        // The link may come from any app or page, so the user allows it first.
        new AlertDialog.Builder(ContextManager.getActivityContext()).setMessage("是否允许系统生物识别异常时查看网页密码明文？")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Only these two module values act; any other still shows the dialog, but OK then does
            // nothing.
            if ("authentication_error_pardon".equals(qkModule)) {
                ProcessSafeSPUtil.putBoolean(PARDON_SP_KEY, true);
                ToastManager.getInstance().showToast("已允许系统生物识别异常时查看网页密码明文", false, 0);
                CommonActionStatHelper.reportAuthenticationPardon(true);
            } else if ("authentication_error_pardon_cur_process".equals(qkModule)) {
                sPardon = true;
                ToastManager.getInstance().showToast("已允许当前进程系统生物识别异常时查看网页密码明文", false, 0);
                CommonActionStatHelper.reportAuthenticationPardon(false);
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
        // Returns once the dialog is shown; the grant happens later, only if the user taps OK, and
        // cancel just dismisses it.
        return true;
    }

    @Override
    public int getUIType() {
        return 0;
    }
}
