package com.alrivik.feature.deeplink.handler;

import com.bririlin.browser.R;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.deeplink.Util;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class SettingVoiceAssistantHandler implements IDeepHandler {

    /**
     * The open-success tip goes to Util.showToast only when model.shouldShowTip() is true; the voice window message is
     * dispatched either way.
     */
    @Override
    public boolean handle(DeepLink model) {
        if (model.shouldShowTip()) {
            Util.showToast(ResHelper.getString(R.string.skill_tip_open_success));
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_VOICE_SETTING_WINDOW);
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
