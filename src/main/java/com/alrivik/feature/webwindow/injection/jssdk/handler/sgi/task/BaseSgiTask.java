/*
 * Base for every SGI task. runTask calls the subclass's buildResult, and when a result comes back
 * it passes that result to the callback and returns its string. A subclass that returns null gets
 * "" as the synchronous reply and must answer through the callback itself, as the asynchronous
 * tasks here do.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;

import org.json.JSONObject;

public abstract class BaseSgiTask {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1689409205);
    }

    public String runTask(String function, JSONObject jsonObject, int webViewId, String securityOrigin, IJsSDKCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, function, jsonObject, Integer.valueOf(webViewId), securityOrigin, callback});
        }
        JSApiResult result = buildResult(function, jsonObject, webViewId, securityOrigin, callback);
        if (callback != null && result != null) {
            callback.onExecuted(result);
        }
        // A null result yields "" rather than null.
        return result == null ? "" : result.getResult();
    }

    protected abstract JSApiResult buildResult(String function, JSONObject jsonObject, int webViewId, String securityOrigin, IJsSDKCallback callback);
}
