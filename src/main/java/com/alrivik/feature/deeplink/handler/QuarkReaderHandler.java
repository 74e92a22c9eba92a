/*
 * Opens the reading hub at a URL and tab taken from the link's raw parameter string, which is
 * URL-decoded as UTF-8 and parsed as a JSON object. Any exception along the way makes handle
 * return false without dispatching.
 */
package com.alrivik.feature.deeplink.handler;

import android.os.Bundle;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 打开阅读中心
 */
public class QuarkReaderHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink deepLink) {
        try {
            String xfData = deepLink.getParams();
            String decode = URLDecoder.decode(xfData, "UTF-8");
            JSONObject jsonObject = new JSONObject(decode);
            // getString throws when a key is absent, so both url and tab are required, and a
            // missing one ends in the catch below.
            String url = jsonObject.getString("url");
            String tab = jsonObject.getString("tab");

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("tab", tab);

            MsgDispatcher.getInstance().sendMessageObject(MessageDef.OPEN_READING_HUB, bundle);

        } catch (Exception e) {
            // 解析失败时不打开，返回 false
            return false;
        }
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
