/*
 * Returns the frame id that TraceIdManager keeps for the calling web view, delivered through the
 * callback as a JSON object under the key "framid". buildResult returns null, so runTask's
 * synchronous reply is "" and runTask does not invoke the callback itself.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.feature.searchweb.trace.TraceIdManager;

import org.json.JSONObject;

/**
 *  获取FrameId

 */
public class GetFrameIdTask extends BaseSgiTask {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1829627048);
    }

    @Override
    protected JSApiResult buildResult(final String function,
                                      final JSONObject jsonObject,
                                      final int webWindowCoreId,
                                      final String securityOrigin,
                                      final IJsSDKCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (JSApiResult) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, function, jsonObject, Integer.valueOf(webWindowCoreId), securityOrigin, callback});
        }
        sendFrameId(jsonObject, webWindowCoreId, callback);
        return null;
    }

    private void sendFrameId(JSONObject jsonObject, int webViewId, @NonNull IJsSDKCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, jsonObject, Integer.valueOf(webViewId), callback});
            return;
        }
        String frameId = "";
        // With a null callback, TraceIdManager is not queried at all.
        if (callback != null) {
            frameId = TraceIdManager.getFrameId(webViewId);
            // Exceptions from building or delivering the result are swallowed, and in that case
            // the callback is never called.
            try {
                JSONObject jsonObjectRet = new JSONObject();
                // A null or empty id is sent as "", so the key is always present when delivery
                // succeeds.
                jsonObjectRet.put("framid", TextUtils.isEmpty(frameId) ? "" : frameId);
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, jsonObjectRet));
            } catch (Exception ignore) {

            }
        }
    }
}
