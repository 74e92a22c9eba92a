/*
 * Opens the main settings window by sending MSG_SHOW_MAIN_SETTING, first showing the shared
 * open-success toast when the link asks for a tip. Every link is reported handled, and the UI type
 * is 1.
 */
package com.alrivik.feature.deeplink.handler;

import com.bririlin.browser.R;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.deeplink.Util;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * 进入设置
 */
public class SettingHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink deepLink) {
        if (deepLink.shouldShowTip()) {
            Util.showToast(ResHelper.getString(R.string.skill_tip_open_success));
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_MAIN_SETTING);
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
