/*
 * Reports the calling window's state to the page. It sends the window state and flag that
 * TraceIdManager holds for this web view id, plus whether the app is in the foreground, read from
 * RuntimeSettings.sIsForeground. The values go back through the callback as "win_state",
 * "win_flag" and "fg", and buildResult returns null so runTask's own reply is "".
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.searchweb.trace.TraceIdManager;

import org.json.JSONObject;

/**
 * 获取窗口活跃状态与埋点标记统计信息

 */
public class GetWindowStateTask extends BaseSgiTask {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(897298334);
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
        sendWindowState(jsonObject, webWindowCoreId, callback);
        return null;
    }
    private void sendWindowState(JSONObject jsonObject, int webViewId, @NonNull IJsSDKCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, jsonObject, Integer.valueOf(webViewId), callback});
            return;
        }
        // Nothing is computed without a callback, since the result has no other way back.
        if (callback == null) {
            return;
        }
        // If building or delivering the result throws, the exception is dropped and no reply is
        // sent.
        try {
            JSONObject jsonObjectRet = new JSONObject();
            jsonObjectRet.put("win_state", TraceIdManager.getWindowState(webViewId));
            jsonObjectRet.put("win_flag", TraceIdManager.getWindowFlag(webViewId));
            // sIsForeground is read when the call arrives, so the value reflects that moment.
            jsonObjectRet.put("fg", RuntimeSettings.sIsForeground);
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, jsonObjectRet));
        } catch (Exception ignore) {
        }
    }
}
