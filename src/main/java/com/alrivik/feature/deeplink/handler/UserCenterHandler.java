package com.alrivik.feature.deeplink.handler;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * The user centre's deep link (qk_biz=usercenter, qk_module=main_page): opens the personal page's
 * sign-in window, the user centre's entry while no one is signed in.
 */
public class UserCenterHandler implements IDeepHandler {
    public static final String DEEP_LINK = "http://www.app-link.example/?qk_biz=usercenter&qk_module=main_page";

    /** The user centre's deep link; from the toolbar it says so (qk_source=toolbar). */
    public static String getUserCenterUrl(boolean fromToolbar) {
        return fromToolbar ? DEEP_LINK + "&qk_source=toolbar" : DEEP_LINK;
    }

    @Override
    public boolean handle(DeepLink deepLink) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW);
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
