/*
 * Takes an "sgi_info" string from the page and forwards it, with the web view id, to the message
 * bus as MSG_SGI_INJECT_INFO. The reply is synchronous: buildResult returns an OK or INVALID_PARAM
 * result, which BaseSgiTask.runTask passes to the callback and returns as a string.
 * JSApiSgiHandler marks this function as the only one to run on the main thread.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

public class InjectInfoTask extends BaseSgiTask {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(970638219);
    }

    @Override
    protected JSApiResult buildResult(String function, JSONObject jsonObject, int webWindowCoreId, String securityOrigin, IJsSDKCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (JSApiResult) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, function, jsonObject, Integer.valueOf(webWindowCoreId), securityOrigin, callback});
        }
        // Logged before validation, so rejected calls with a null or empty payload still appear in
        // the log.
        String msg = " js=sgi.injectInfo webViewId:" + webWindowCoreId + " args:" + jsonObject
                + " callerUrl:" + securityOrigin;
        SGILog.log(msg, false);

        if (jsonObject == null) {
            return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "jsonObject empty.");
        }
        // The "" default means a missing key and an empty string are both rejected.
        String sgiInfo = jsonObject.optString("sgi_info", "");
        if (TextUtils.isEmpty(sgiInfo)) {
            return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "sgi_info empty.");
        }

        JSApiResult result = new JSApiResult(JSApiResult.JsResultStatus.OK, "success.");
        Bundle bundle = new Bundle();
        bundle.putInt("webViewId", webWindowCoreId);
        bundle.putString("sgiInfo", sgiInfo);
        // The bundle carries the id under "webViewId" and the info under "sgiInfo". OK is returned
        // whatever the receiver does.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SGI_INJECT_INFO, bundle);
        return result;
    }
}
