/*
 * Looks up cached content lengths for a list of resource URLs belonging to the calling web view.
 * The page sends them as one "|"-separated string under "resources". sendContentLength splits that
 * string, asks ImageContentCache for a map from each resource to a JSON entry, and sends the map
 * as a JSON object through the callback. buildResult returns null, so runTask returns "" and
 * leaves the reply to that callback.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.feature.searchweb.window.sgi.monitor.ImageContentCache;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取资源大小
 */
public class GetResourcesContentLengthTask extends BaseSgiTask {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(943834068);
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
        sendContentLength(jsonObject, webWindowCoreId, callback);
        return null;
    }

    private void sendContentLength(JSONObject jsonObject, int webViewId, @NonNull IJsSDKCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, jsonObject, Integer.valueOf(webViewId), callback});
            return;
        }
        try {
            // getString throws when "resources" is missing, and a null jsonObject throws as well.
            // Both land in the catch as UNKNOWN_ERROR.
            String resources = jsonObject.getString("resources");
            if (TextUtils.isEmpty(resources)) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "resources is empty."));
                return;
            }
            // The pipe is escaped because split takes a regex. "a.png|b.png" gives ["a.png",
            // "b.png"], "a.png||b.png" keeps an empty middle entry, and trailing separators as in
            // "a.png|" are dropped.
            String[] resourceList = resources.split("\\|");
            Map<String, JSONObject> resultCache = ImageContentCache.getContentLengths(webViewId, Arrays.asList(resourceList));
            // The map's keys become the reply's top-level keys.
            JSONObject jsonObjectRet = new JSONObject(resultCache);
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, jsonObjectRet));
        } catch (Exception e) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "exception"));
        }
    }
}
