/*
 * Takes a list of URLs from the page and asks PrefetchManager to prefetch each valid one when
 * prefetching is enabled. Each path of handlePrefetch ends in a callback, so buildResult returns
 * null and the JS side receives its answer through the callback instead of the return value.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.feature.searchweb.window.sgi.prefetch.PrefetchConfig;
import com.alrivik.feature.searchweb.window.sgi.prefetch.PrefetchInfo;
import com.alrivik.feature.searchweb.window.sgi.prefetch.PrefetchInfoBean;
import com.alrivik.feature.searchweb.window.sgi.prefetch.PrefetchManager;
import com.alrivik.feature.searchweb.window.sgi.prefetch.PrefetchStat;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.network.URLUtil;

import org.json.JSONObject;

public class PrefetchTask extends BaseSgiTask {
    private static final String TAG = "PrefetchTask";
    @Override
    protected JSApiResult buildResult(String apiName, JSONObject params, int webViewId, String callerUrl, IJsSDKCallback callback) {
        handlePrefetch(params, webViewId, callback);
        return null;
    }

    /**
     * The payload is re-serialised and bound to PrefetchInfo with fastjson; a null params, a parse
     * failure or any other exception inside is answered with UNKNOWN_ERROR, which is why callback
     * must be non-null.
     */
    private void handlePrefetch(JSONObject params, int webViewId, @NonNull IJsSDKCallback callback) {
        try {
            PrefetchInfo prefetchInfo = JSON.parseObject(params.toString(), PrefetchInfo.class);
            // An empty or missing list is rejected before the enabled check, so it is never
            // reported as a skipped prefetch.
            if (prefetchInfo == null || CollectionUtil.isEmpty(prefetchInfo.prefetchList)) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
                return;
            }
            if (!isPrefetchAllowed()) {
                PrefetchStat.reportNoPrefetch(prefetchInfo);
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.ACCESS_DENY, ""));
                return;
            }
            if (!CollectionUtil.isEmpty(prefetchInfo.prefetchList)) {
                for (PrefetchInfoBean prefetchInfoBean : prefetchInfo.prefetchList) {
                    // Invalid URLs are skipped without failing the call; the reply stays success
                    // "1" even if none were queued.
                    if (URLUtil.isValidUrl(prefetchInfoBean.url)) {
                        // Only the value 1 enables deep prefetch; 0 or any other number disables
                        // it.
                        PrefetchConfig prefetchConfig = new PrefetchConfig.Builder()
                                .setUrl(prefetchInfoBean.url)
                                .setDeepPrefetchEnabled(1 == prefetchInfoBean.deepPrefetchEnabled).build();
                        PrefetchManager.getInstance().prefetchConfig(prefetchConfig);
                    }
                }
            }
            JSONObject res = new JSONObject();
            res.put("success", "1");
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, res));
        } catch (Exception e) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "exception"));
        }
    }

    private boolean isPrefetchAllowed() {
        return PrefetchManager.getInstance().isPrefetchEnabled();
    }
}
