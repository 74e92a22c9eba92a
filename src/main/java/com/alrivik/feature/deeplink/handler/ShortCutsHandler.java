/*
 * Sends a shortcut deep link to one of two screens, chosen by the CMS parameter
 * "shortcut_v4_switch". When the switch is on, it uses the Flutter app message carrying
 * NEW_DEEPLINK and reports UI type 0. Otherwise it uses the shortcut navigation message and
 * reports UI type 1.
 */
package com.alrivik.feature.deeplink.handler;

import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class ShortCutsHandler implements IDeepHandler {
    public static final String NEW_DEEPLINK = "http://www.deeplink.example?qk_biz=shortcut&qk_module=homepage&qk_tech=flutter";

    /**
     * Only the exact string "1" turns the switch on, and an absent key yields the default "0",
     * which leaves it off. The config is read anew on each call.
     */
    private boolean isShortcutV4Enabled() {
        String switchStr = CMSService.getInstance().getParamConfig("shortcut_v4_switch", "0");
        return switchStr.equals("1");
    }

    @Override
    public int getUIType() {
        if (isShortcutV4Enabled()) {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean handle(DeepLink model) {
        if (isShortcutV4Enabled()) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, NEW_DEEPLINK);
        } else {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_SHORTCUT_NAVIGATION);
        }
        return true;
    }
}
