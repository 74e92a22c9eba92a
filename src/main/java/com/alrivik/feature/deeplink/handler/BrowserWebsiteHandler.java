package com.alrivik.feature.deeplink.handler;

import android.text.TextUtils;

import com.bririlin.browser.R;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.deeplink.Util;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * Opens a web site (browser/website): qk_params' site, in a web window.
 */
public class BrowserWebsiteHandler implements IDeepHandler {

    /** The site's address, "" when the link names none. */
    public static String getUrl(DeepLink deepLink) {
        return deepLink.getParam("site", "");
    }

    @Override
    public boolean handle(DeepLink deepLink) {
        String url = getUrl(deepLink);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (deepLink.shouldShowTip()) {
            Util.showToast(ResHelper.getString(R.string.skill_tip_open_success));
        }
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
