/*
 * Routes a deep link to the user-center guide setting by dispatching a single message without
 * reading the link's contents, so handle always returns true and getUIType always returns 1.
 */
package com.alrivik.feature.deeplink.handler;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class SettingUserCenterGuideHandler implements IDeepHandler {

    public static final String DEEP_LINK = "http://www.deeplink.example?qk_biz=setting&qk_module=user_center_guide";

    @Override
    public boolean handle(DeepLink model) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_USER_CENTER_GUIDE_SETTING);
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
