/*
 * Forwards a page's address-bar loading notification into the app's message bus. The incoming JSON
 * is tagged with the calling web view's id and sent as the payload of
 * MSG_SGI_LOADING_STATE_CHANGE. An OK result then goes back through BaseSgiTask.runTask.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

public class AddressBarLoadingNotifyTask extends BaseSgiTask {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1003498049);
    }

    @Override
    protected JSApiResult buildResult(String function, JSONObject jsonObject, int webViewId, String securityOrigin, IJsSDKCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (JSApiResult) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, function, jsonObject, Integer.valueOf(webViewId), securityOrigin, callback});
        }
        // A null payload is rejected before anything is logged or sent.
        if (jsonObject == null) {
            return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "jsonObject empty.");
        }
        SGILog.debug("sgs addressBarLoadingNotify:" + jsonObject);
        try {
            // Adds the id to the caller's own object, so the message receiver sees the original
            // fields plus "web_view_id", and an existing key of that name is overwritten.
            jsonObject.putOpt("web_view_id", webViewId);
        } catch (Throwable ignore) {
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SGI_LOADING_STATE_CHANGE, jsonObject);
        // OK only means the message was sent. It does not wait for or reflect any receiver's
        // handling.
        return new JSApiResult(JSApiResult.JsResultStatus.OK, "success.");
    }


}
