/*
 * Offers static helpers that build shelf JSON and recognise comic type strings, while its JS API
 * entry point refuses every call. Permission checks use the feature's own JSApiAuth rather than
 * the shared SDK manager.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.text.TextUtils;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSApiNovelHandler implements IJsSdkHandler {

    private static final String COUNT_KEY = "count";
    private static final String SHELF_LIST_KEY = "shelf_list";

    /**
     * Builds an object holding count and an empty shelf_list, with count clamped at zero, so -3
     * gives 0. A JSONException is swallowed, so the object may come back only partly filled.
     */
    public static JSONObject createShelfInfo(int count) {
        JSONObject info = new JSONObject();
        try {
            info.put(COUNT_KEY, Math.max(count, 0));
            info.put(SHELF_LIST_KEY, new JSONArray());
        } catch (JSONException e) {
            /* hush exception */
        }
        return info;
    }

    /**
     * Null or empty input is false. The code 2 must match exactly, while the word forms ignore
     * case, so COMIC and Web-Comics match but comic-book does not.
     */
    public static boolean isComicType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return "2".equals(type)
                || "comic".equalsIgnoreCase(type)
                || "comics".equalsIgnoreCase(type)
                || "web_comics".equalsIgnoreCase(type)
                || "web-comics".equalsIgnoreCase(type);
    }

    @Override
    public boolean shouldInvokeInMainThread(String event) {
        return false;
    }

    @Override
    public boolean checkAuth(String event, String url, String ve) {
        return JSApiAuth.getInstance().checkAuth(event, url, ve);
    }

    @Override
    public String execute(String event, JSONObject args, int type, String url, IJsSDKCallback callback) {
        if (callback != null) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.ACCESS_DENY, ""));
        }
        return "";
    }
}
