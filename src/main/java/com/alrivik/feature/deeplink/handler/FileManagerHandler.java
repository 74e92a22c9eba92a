/*
 * Opens the file manager window, optionally showing a success toast first and passing an entry
 * value taken from the deeplink's URL-encoded JSON params.
 */
package com.alrivik.feature.deeplink.handler;

import android.text.TextUtils;

import com.bririlin.browser.R;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.deeplink.Util;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FileManagerHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink deepLink) {
        // The toast is shown before parsing, so it appears even if the params then fail to decode.
        if(deepLink.shouldShowTip()) {
            Util.showToast(ResHelper.getString(R.string.skill_tip_open_success));
        }
        try {
            // The map is sent even when empty, so a link without params still opens the window.
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(deepLink.getParams())) {
                String paramsStr = URLDecoder.decode(deepLink.getParams(),"UTF-8");
                JSONObject jsonParams = new JSONObject(paramsStr);
                params.put("entry", jsonParams.optString("entry"));
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_FILE_MANAGER_WINDOW, params);
        } catch (Exception e) {
            //ignore
        }
        // Reports the link handled regardless of a parse failure.
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
