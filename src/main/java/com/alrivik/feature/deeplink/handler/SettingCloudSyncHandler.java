/*
 * Sends the user either to cloud sync or to login, depending on the account state. The optional
 * open-success toast comes first, so it appears in both branches. Either way the link counts as
 * handled, and messages are posted rather than sent.
 */
package com.alrivik.feature.deeplink.handler;

import com.bririlin.browser.R;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.deeplink.Util;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入云同步页面
 */
public class SettingCloudSyncHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink deepLink) {
        if (deepLink.shouldShowTip()) {
            Util.showToast(ResHelper.getString(R.string.skill_tip_open_success));
        }
        // A logged-in user goes straight to the cloud sync page.
        if (AccountManager.getInstance().isLogin()) {
            MsgDispatcher.getInstance().postMessage(MessageDef.MSG_CLOUD_SYNC_SHOW);
        } else {
            // Otherwise the personal login window receives a positional list of three values:
            // true, an AccountDefine with default style, message call method, user-center login
            // entry and person bind entry, and the string "1".
            List<Object> objects = new ArrayList<>();
            objects.add(true);
            objects.add(new AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.USER_CENTER, AccountDefine.BindEntry.PERSON));
            objects.add("1");
            MsgDispatcher.getInstance().postMessageObject(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, objects);
        }
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
