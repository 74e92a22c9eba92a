package com.alrivik.feature.deeplink.handler;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * 壁纸
 */
public class WallpaperHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink model) {
        // Passes model.getUrl() straight to the Flutter app message and always reports handled.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, model.getUrl());
        return true;
    }

    @Override
    public int getUIType() {
        return 0;
    }
}
