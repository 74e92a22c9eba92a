/*
 * Opens the video setting by dispatching a single message without reading the link's contents, so
 * handle always returns true and getUIType always returns 1.
 */
package com.alrivik.feature.deeplink.handler;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class SettingVideoHandler implements IDeepHandler {

    @Override
    public boolean handle(DeepLink model) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_VIDEO_SETTING);
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
