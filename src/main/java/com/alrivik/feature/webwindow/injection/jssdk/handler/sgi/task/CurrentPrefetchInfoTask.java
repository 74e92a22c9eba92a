/*
 * Answers whether prefetching is enabled and whether a given URL already has prefetch state,
 * reading both from PrefetchManager. buildResult returns null, so runTask returns "" and the
 * answer arrives only through the callback. sendPrefetchInfo builds that answer as a JSON object
 * with the boolean keys "enablePrefetch" and "prefetched".
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.feature.searchweb.window.sgi.prefetch.PrefetchManager;

import org.json.JSONObject;

public class CurrentPrefetchInfoTask extends BaseSgiTask {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(309315773);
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
        sendPrefetchInfo(jsonObject, webWindowCoreId, callback);
        // Returning null keeps runTask from invoking the callback a second time.
        return null;
    }

    private void sendPrefetchInfo(JSONObject jsonObject, int webViewId, @NonNull IJsSDKCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, jsonObject, Integer.valueOf(webViewId), callback});
            return;
        }

        try {
            // A missing "url" becomes "", which is still looked up in PrefetchManager.
            String url = jsonObject.optString("url", "");
            // Any non-null state counts as prefetched, whatever that state holds.
            boolean prefetched = PrefetchManager.getInstance().getState(url) != null;
            boolean enablePrefetch = PrefetchManager.getInstance().isPrefetchEnabled();
            JSONObject jsonObjectRet = new JSONObject();
            jsonObjectRet.put("enablePrefetch", enablePrefetch);
            jsonObjectRet.put("prefetched", prefetched);
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, jsonObjectRet));
        } catch (Exception ec) {
            // Any exception, including the NullPointerException thrown when jsonObject is null, is
            // reported as UNKNOWN_ERROR with the message "exception".
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "exception"));
        }
    }
}
