/*
 * Opens the reading hub at a numeric tab index read from the link's URL-decoded JSON parameters,
 * then shows the open-success toast when the link asks for a tip. Unlike QuarkReaderHandler, it
 * puts only an int index into the bundle.
 */
package com.alrivik.feature.deeplink.handler;

import android.os.Bundle;

import com.bririlin.browser.R;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.deeplink.Util;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 打开阅读中心对应TAB
 */
public class ReadingTabHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink deepLink) {
        try {
            String xfData = deepLink.getParams();
            String decode = URLDecoder.decode(xfData, "UTF-8");
            JSONObject jsonObject = new JSONObject(decode);
            // A missing index falls back to "0", so the hub opens at index 0. A non-numeric value
            // such as "two" makes Integer.valueOf throw, and the method returns false before any
            // dispatch.
            int index = Integer.valueOf(jsonObject.optString("index", "0"));

            Bundle bundle = new Bundle();
            bundle.putInt("index", index);

            MsgDispatcher.getInstance().sendMessageObject(MessageDef.OPEN_READING_HUB, bundle);
            if (deepLink.shouldShowTip()) {
                Util.showToast(ResHelper.getString(R.string.skill_tip_open_success));
            }
            return true;
        } catch (Exception e) {
           return false;
        }
    }

    @Override
    public int getUIType() {
        return 0;
    }
}
