package com.alrivik.feature.deeplink.handler;

import com.bririlin.browser.R;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.DeepLinkConst;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.deeplink.Util;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * The download page's link (qk_biz download, module download_combine: the download
 * widget's button, the main menu's downloads): the download page opens (MSG_OPEN_DOWNLOAD_PAGE).
 */
public class DownloadPageHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink deepLink) {
        if (deepLink.shouldShowTip()) {
            Util.showToast(ResHelper.getString(R.string.skill_tip_open_success));
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_DOWNLOAD_PAGE);
        return true;
    }

    @Override
    public int getUIType() {
        return DeepLinkConst.UIType.WINDOW_UI;
    }
}
