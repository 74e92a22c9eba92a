/*
 * Keeps at most one logout cooling dialog on screen and sends its button outcomes to
 * caller-supplied actions. Callers use showCoolingDialog or showCoolingDialogAsync, which post
 * showDialogOnActivity through ThreadManager. That method returns early if a dialog is already
 * showing or there is no usable current Activity. Otherwise it builds the dialog, stores it in the
 * static field, wires its listener, shows it and records an exposure stat. The field is cleared on
 * either button action, on dismiss and by dismissDialog, so a later show call can create a fresh
 * dialog.
 */
package com.alrivik.feature.personal.cooling.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.personal.login.LoginStatDef;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * 弹窗统一调用 Helper
 * 封装弹窗的显示、隐藏、防重复，外部只需简单调用即可
 */
public class MobileCoolingDialogHelper {

    private static final String LOG_TAG = "CoolingDialogHelper";

    /**
     * The single shared dialog reference; it is nulled whenever the dialog goes away, so that
     * isDialogShowing and the show guard see the current state.
     */
    private static MobileLogoutCoolingDialog dialog = null;

    static void setDialog(MobileLogoutCoolingDialog dialog) {
        MobileCoolingDialogHelper.dialog = dialog;
    }

    /**
     * 关闭弹窗
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            ULog.i(LOG_TAG, "冷静期弹窗已关闭");
        }
    }

    /**
     * 判断弹窗是否正在显示
     */
    public static boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 弹窗 dismiss 回调
     */
    private static void onDialogDismissed(DialogInterface dialog) {
        MobileCoolingDialogHelper.dialog = null;
    }

    /**
     * 显示弹窗到 Activity
     */
    private static void showDialogOnActivity(Runnable cancelAction, Runnable loginAction) {
        if (dialog != null && dialog.isShowing()) {
            ULog.w(LOG_TAG, "冷静期弹窗已在显示中");
            return;
        }

        Activity activity = ContextManager.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            ULog.e(LOG_TAG, "无法获取 Activity，无法显示弹窗");
            return;
        }

        MobileLogoutCoolingDialog coolingDialog = new MobileLogoutCoolingDialog(activity);
        dialog = coolingDialog;
        coolingDialog.setActionListener(new MobileLogoutCoolingDialog.OnLogoutCoolingActionListener() {
            @Override
            public void onLogin() {
                ULog.i(LOG_TAG, "用户确认取消注销并登录");
                // The shared field is cleared before the caller's action runs, so from that point
                // the helper no longer reports this dialog as showing.
                coolingDialog.dismiss();
                setDialog(null);
                if (loginAction != null) {
                    loginAction.run();
                }
            }

            @Override
            public void onCancel() {
                ULog.i(LOG_TAG, "用户取消冷静期登录");
                coolingDialog.dismiss();
                setDialog(null);
                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        });

        // Clears the shared field on dismissals that bypass the buttons, such as a back press or
        // an outside tap.
        coolingDialog.setOnDismissListener(MobileCoolingDialogHelper::onDialogDismissed);
        coolingDialog.show();

        StatAgent.statExposure(LoginStatDef.QUARK_LOGIN_COOLING_SHOW);
        ULog.i(LOG_TAG, "冷静期弹窗已显示");
    }

    public static void showCoolingDialog(Runnable loginAction) {
        // No cancel action is passed here, so the cancel paths only dismiss the dialog and clear
        // the field.
        showCoolingDialogAsync(loginAction, null);
    }

    /**
     * 统一对外接口：显示冷静期弹窗
     */
    public static void showCoolingDialogAsync(Runnable loginAction, Runnable cancelAction) {
        // showDialogOnActivity takes the cancel action first, so the two arguments are given to it
        // in reverse order.
        ThreadManager.post(() -> showDialogOnActivity(cancelAction, loginAction));
    }
}
