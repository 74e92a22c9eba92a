package com.alrivik.feature.deeplink.handler;

import com.bririlin.browser.R;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.deeplink.Util;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;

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
        boolean opened = NaviWebHandler.open(getUrl(deepLink), UrlLoadParam.LOAD_FROM_NORMAL);
        if (opened && deepLink.shouldShowTip()) {
            Util.showToast(ResHelper.getString(R.string.skill_tip_open_success));
        }
        return opened;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
