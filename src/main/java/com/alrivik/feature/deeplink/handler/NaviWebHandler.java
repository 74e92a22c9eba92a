package com.alrivik.feature.deeplink.handler;

import android.text.TextUtils;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * Opens the web page of a navigation entry (navi/web): qk_params' url, in a web window.
 */
public class NaviWebHandler implements IDeepHandler {

    /** The page's address, "" when the link names none. */
    public static String getUrl(DeepLink deepLink) {
        return deepLink.getParam("url", "");
    }

    @Override
    public boolean handle(DeepLink deepLink) {
        return open(getUrl(deepLink), UrlLoadParam.LOAD_FROM_NAVI);
    }

    /** Opens the address in a web window (LOAD_URL); false when there is none. */
    static boolean open(String url, int loadFrom) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        param.loadFrom = loadFrom;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
