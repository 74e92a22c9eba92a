package com.alrivik.feature.license;

import android.content.Context;

import com.aliyun.tongyi.UserPrivateStatementDialog;
import com.aliyun.tongyi.init.ApplicationConst;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.alrivik.feature.license.dialog.AbsLicenseDialog;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.Map;

/**
 * The user agreement: whether the user agreed to it (the app's one privacy statement consent), the
 * addresses of its software and privacy agreements, and the dialog that asks for it. Agreeing in
 * the simple (trial) browser leaves it for the full one: the simple windows close and the home
 * page opens; an agreement's link opens the agreement in a web window.
 */
public class LicenseHelper {
    private static final LicenseHelper INSTANCE = new LicenseHelper();

    private static final AbsLicenseDialog.Listener LISTENER = new AbsLicenseDialog.Listener() {
        @Override
        public void onAgree(Map<String, String> params) {
            SharedPreferencesUtils.setBoolean(ApplicationConst.PRIVATE_STATEMENT_CONFIRM, true);
            LicenseStat.stat(null, "2101", "license_agree", "license", System.currentTimeMillis(), new java.util.HashMap<>(params));
            MsgDispatcher dispatcher = MsgDispatcher.getInstance();
            dispatcher.sendMessage(MessageDef.MSG_POP_SIMPLE_SEARCH_WEB_WIN);
            dispatcher.sendMessage(MessageDef.MSG_POP_SIMPLE_SEARCH_PAGE_WIN);
            dispatcher.sendMessage(MessageDef.MSG_POP_SIMPLE_HOMEPAGE_WIN);
            dispatcher.sendMessage(MessageDef.CREATE_HOMEPAGE);
        }

        @Override
        public void onClickSoftwareAgreement(Map<String, String> params) {
            open(INSTANCE.getLicenseAgreementUrl());
        }

        @Override
        public void onClickPrivacyAgreement(Map<String, String> params) {
            open(INSTANCE.getLicensePrivateUrl());
        }

        private void open(String url) {
            UrlLoadParam param = new UrlLoadParam();
            param.url = url;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        }
    };

    public static LicenseHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isLicenseAgreed() {
        return SharedPreferencesUtils.getBoolean(ApplicationConst.PRIVATE_STATEMENT_CONFIRM, false);
    }

    /** What answers the user agreement's questions (the agreement view of the simple browser). */
    public static AbsLicenseDialog.Listener getLicenseListener() {
        return LISTENER;
    }

    public String getLicenseAgreementUrl() {
        return ApplicationConst.LEGAL_SERVICE_URL;
    }

    public String getLicensePrivateUrl() {
        return ApplicationConst.LEGAL_PRIVATE_URL;
    }

    /** Asks for the agreement (the app's privacy statement dialog); params say where it was asked. */
    public void showLicenseDialog(Context context, Map<String, String> params) {
        LicenseStat.stat(context, "2001", "license_dialog", "license", System.currentTimeMillis(), new java.util.HashMap<>(params));
        new UserPrivateStatementDialog(context, new UserPrivateStatementDialog.DialogListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void ok() {
                LISTENER.onAgree(params);
            }
        }).show();
    }
}
