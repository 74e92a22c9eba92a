package com.alrivik.feature.navigation;

import com.alrivik.feature.navigation.model.ExtensionDefine;
import com.alrivik.feature.navigation.util.ExtensionTypeChecker;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * Opens what a function entry of the navigation stands for (its URL is an "ext:navifunc:" key of
 * ExtensionDefine): the all-in-one, more and gaokao navigations open the more-navigation window.
 * Keys that this version has no page for are left alone.
 */
public class ExtensionHandler {

    /** Whether the URL was a function entry that was opened. */
    public boolean handle(String url) {
        if (url == null || !url.startsWith(ExtensionDefine.EXTENSION_PREFIX)) {
            return false;
        }
        if (ExtensionTypeChecker.isAllInOneNavi(url) || ExtensionTypeChecker.isGaokaoNavi(url)
                || url.startsWith(ExtensionDefine.EXTENSION_DISCOVERY_MORE)) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_MORE_NAVI_WINDOW);
            return true;
        }
        return false;
    }
}
