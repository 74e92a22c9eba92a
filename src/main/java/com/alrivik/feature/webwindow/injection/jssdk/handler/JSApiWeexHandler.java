/*
 * Serves the weex.setAutoNightShadow JS-SDK call. It turns the page's "on" flag into a synchronous
 * night-mode message for the current weex window, then answers with code "0". Any other method
 * name gets an empty OK result, so a caller always receives an answer when it passes a callback.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JSApiWeexHandler implements IJsSdkHandler {

    public static final String JS_API_SET_AUTONIGHT_SHADOW = "weex.setAutoNightShadow";

    private static final String[] mainThreadApis = {
    };

    @Override
    public boolean shouldInvokeInMainThread(String method) {
        // Returns true only when method equals one of the names listed in mainThreadApis. Null
        // entries are skipped.
        for (String api: mainThreadApis) {
            if (api != null && api.equals(method)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkAuth(String apiName, String pageUrl, String origin) {
        return JSApiAuth.getInstance().checkAuth(apiName, pageUrl, origin);
    }

    @Override
    public String execute(String method, JSONObject param, int apiResultStyle, String extParam, IJsSDKCallback callback) {
        // The other branch does no work and answers OK with an empty object, so an unsupported
        // name is not reported as an error.
        if (JS_API_SET_AUTONIGHT_SHADOW.equals(method)) {
            handleSetNightShadow(param, callback);
        } else {
            JSONObject result = new JSONObject();
            if (callback != null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
            }
        }
        return "";
    }

    private void handleSetNightShadow(JSONObject param, IJsSDKCallback callback) {
        String on = param.optString("on");
        // Night mode is switched on only by the exact string "1". A missing key gives an empty
        // string from optString, so "0", "" or an absent value all turn it off.
        boolean openNightMode = "1".equals(on);
        // The message is sent synchronously, so the window's night mode has been updated before
        // the callback below reports success.
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_SET_CURRENT_WEEX_WINDOW_NIGHT_MODE, openNightMode);
        JSONObject result = new JSONObject();
        try {
            // A put failure is swallowed, and the callback still gets OK, possibly with an empty
            // result object.
            result.put("code", "0");
        } catch (Exception e) {}
        if (callback != null) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
        }

    }

    private void handlePreloadPage(JSONObject param) {
        String url = param.optString("url");
        String preloadId = param.optString("preloadid");
        JSONObject data = param.optJSONObject("data");
        Map<String, Object> arg = new HashMap<>();
        arg.put("url", url);
        arg.put("preloadId", preloadId);
        arg.put("data", data);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_PRELOAD_PAGE, arg);
    }

    private void handleSwitchToPreload(JSONObject param) {
        String url = param.optString("url");
        JSONObject data = param.optJSONObject("data");
        String preloadId = param.optString("preloadid");
        long delayToShow = param.optLong("delaytoshow");
        Map<String, Object> arg = new HashMap<>();
        arg.put("url", url);
        arg.put("preloadId", preloadId);
        arg.put("data", data);
        arg.put("delaytoshow", delayToShow);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SWITCH_TO_PRELOAD_PAGE, arg);
    }

    private void handleDismissPreload(JSONObject param) {
        JSONObject data = param.optJSONObject("data");
        Map<String, Object> arg = new HashMap<>();
        arg.put("data", data);
        arg.put("preloadId", param.optString("preloadid"));
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_DISMISS_PRELOAD_PAGE, arg);
    }

    private JSONObject handleCheckPreloadData(JSONObject param) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("preloadId", param.optString("preloadid"));
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_CHECK_GET_PRELOAD_DATA, arg);
        // the receiver stores its answer under "result"
        return (JSONObject) arg.get("result");
    }

}
