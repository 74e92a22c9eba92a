/*
 * Opens the web-page font size setting by sending MSG_SHOW_FONT_SIZE_SETTING. Unlike its sibling
 * handlers, it never shows the tip toast, and it always returns true.
 */
package com.alrivik.feature.deeplink.handler;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * 进入网页字体大小设置卡片
 */
public class SettingFontPageHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink deepLink) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_FONT_SIZE_SETTING);
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
