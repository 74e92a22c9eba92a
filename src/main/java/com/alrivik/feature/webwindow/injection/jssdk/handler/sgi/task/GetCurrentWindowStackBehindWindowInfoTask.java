/*
 * Asks the message bus for information about the window behind the calling one and relays the
 * answer to the page. The request travels as MSG_SGI_GET_WINDOW_BEHIND_INFO with an Object[]
 * holding the web window id and a ValueCallback. Whoever handles the message calls back with a
 * JSONObject, which notifyBehindWindowInfo turns into an OK or error result. buildResult returns
 * null, so the synchronous reply is "" and the result reaches the page only via the callback.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

/**
 * 获取当前window的下层任务
 */
public class GetCurrentWindowStackBehindWindowInfoTask extends BaseSgiTask {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1752054696);
    }

    @Override
    protected JSApiResult buildResult(String function, JSONObject jsonObject, int webWindowCoreId, String securityOrigin, IJsSDKCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (JSApiResult) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, function, jsonObject, Integer.valueOf(webWindowCoreId), securityOrigin, callback});
        }

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SGI_GET_WINDOW_BEHIND_INFO, new Object[]{webWindowCoreId, (ValueCallback<JSONObject>) new ValueCallback<JSONObject>() {
            @Override
            public void onReceiveValue(JSONObject jsonObject) {
                // This jsonObject is the receiver's reply and shadows the request argument of the
                // same name.
                notifyBehindWindowInfo(callback, jsonObject);
            }
        }});
        // Logging happens after the request is sent. The page's arguments appear only in this log,
        // not in the request payload.
        String msg = " js=sgi.getWindowBehindInfo webViewId:" + webWindowCoreId + " args:" + jsonObject
                + " callerUrl:" + securityOrigin;
        SGILog.log(msg, false);
        return null;
    }


    private static void notifyBehindWindowInfo(IJsSDKCallback callback, JSONObject result) {
        // A null reply becomes UNKNOWN_ERROR "window not found.", and any other reply is sent back
        // serialized as a string. With a null callback both branches do nothing.
        if (result == null) {
            if (callback != null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "window not found."));
            }
            return;
        }
        if (callback != null) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, result.toString()));
        }
    }
}
