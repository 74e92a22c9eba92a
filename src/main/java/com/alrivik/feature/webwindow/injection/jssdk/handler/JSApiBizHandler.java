package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.text.TextUtils;

import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

/**
 * The business JS APIs' helpers.
 */
public class JSApiBizHandler {

    /** Opens the flow window that the request describes: its page ("url") in a web window. */
    public static void openFlowWindow(JSONObject params) {
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }
}
