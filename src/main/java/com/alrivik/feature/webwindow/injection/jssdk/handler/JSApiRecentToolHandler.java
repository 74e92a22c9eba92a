/*
 * Handles recent.useTool. It reads a toolId from the page's arguments, records it through
 * RecentToolStats and reports OK, or INVALID_PARAM for missing or bad input. Auth goes through
 * JSApiAuth, and no event asks for main-thread invocation.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.text.TextUtils;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.feature.recent.RecentToolStats;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.ucweb.common.util.string.StringUtils;

import org.json.JSONObject;

public class JSApiRecentToolHandler implements IJsSdkHandler {

    private static final String TAG = "JSApiRecentTool";

    public static final String JS_API_USE_TOOL = "recent.useTool";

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
        // Other events get no callback, and every event returns an empty string.
        if (StringUtils.equals(event, JS_API_USE_TOOL)) {
            handleUseTool(args, callback);
        }
        return "";
    }

    private void handleUseTool(JSONObject args, IJsSDKCallback callback) {
        if (args == null) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
            return;
        }
        try {
            // getString throws when toolId is absent, and the catch turns that into INVALID_PARAM.
            // An empty string passes here but is rejected by the emptiness check.
            String toolId = args.getString("toolId");
            if (!TextUtils.isEmpty(toolId)) {
                RecentToolStats.statUseTool(toolId);
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
            } else callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
        } catch (Exception e) {
            // The try also covers statUseTool, so an exception while recording is reported as
            // INVALID_PARAM as well.
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
        }
    }
}
