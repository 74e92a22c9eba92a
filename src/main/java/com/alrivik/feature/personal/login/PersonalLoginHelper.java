package com.alrivik.feature.personal.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alrivik.feature.personal.login.dialog.DidNotReceiveVerifyCodeDialog;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.alrivik.ui.resource.ResHelper;

/**
 * The personal centre's sign-in helpers: the look its dialogs share.
 */
public class PersonalLoginHelper {

    /** The third-party sign-ins the login dialog offers when the remote config names none, in order. */
    public static final String[] DEFAULT_LOGIN_PLATFORM = {"wechat", "qq", "alipay", "taobao", "weibo", "dingding"};

    /**
     * The user got no verification code: the guide to why opens over the sign-in dialog, with the
     * number typed there.
     */
    public static void onNoVerifyCodeReceived(Dialog loginDialog, EditText phoneEdit) {
        String phone = phoneEdit != null && phoneEdit.getText() != null ? phoneEdit.getText().toString() : "";
        LoginStat.reportNotReceiveVerifyCodeClick("login", false);
        new DidNotReceiveVerifyCodeDialog(loginDialog.getContext(), loginDialog, phone).show();
    }

    /** The sign-in window was closed: no sign-in dialog shows any more. */
    public static void onLoginWindowDismissed() {
        LoginDialog.isShowing = false;
    }

    /** The sign-in dialogs' panel: white, with round corners. */
    public static void initDialogView(Context context, View dialogView) {
        if (dialogView == null) {
            return;
        }
        dialogView.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(16f),
                ResHelper.getColor("default_background_white")));
    }

    // the main menu's sign-in row

    /**
     * Starts a third-party sign-in (WeChat, QQ ...) from that activity. No third-party sign-in SDK
     * runs here, so the sign-in fails at once and the user is told so.
     */
    public static void startThirdPartyLogin(android.app.Activity activity,
            com.alrivik.feature.cloudsync.cloudsynclogin.view.ILoginWays.LoginType loginType) {
        if (activity == null || loginType == null) {
            return;
        }
        com.alrivik.ui.toast.ToastManager.getInstance().showToast("登录失败", android.widget.Toast.LENGTH_SHORT);
    }
}
