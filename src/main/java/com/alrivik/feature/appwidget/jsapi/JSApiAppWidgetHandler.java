/*
 * Answers two page-script queries about home-screen widgets. execute picks a private helper by API
 * name, and each helper replies only through the callback, with a JSON flag given as the string
 * "1" or "0". Every method first reads the static $surgeonFlag hook; if that hook supports the
 * method's key, the arguments are forwarded to it and the local body is skipped. checkAuth hands
 * the permission decision to the shared JSApiAuth instance.
 */
package com.alrivik.feature.appwidget.jsapi;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.WidgetSDK;
import com.bririlin.desktop_widget.util.WidgetUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.ucweb.common.util.string.StringUtils;

import org.json.JSONObject;

public class JSApiAppWidgetHandler implements IJsSdkHandler {
    /**
     * While this is null, or supports none of the keys "1" to "5", each method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String JS_API_IS_APP_WIDGET_ADD = "external.isAppWidgetAdd";
    public static final String JS_API_IS_APP_WIDGET_CAN_ADD_DIRECTLY = "external.isAppWidgetCanAddDirectly";

    // Code tracking registration for this class
    static {
        ReportUtil.addClassCallTime(1618964355);
        ReportUtil.addClassCallTime(94821490);
    }

    @Override
    public boolean shouldInvokeInMainThread(String apiName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, apiName});
        }
        // False means neither API asks to be run on the main thread.
        return false;
    }

    @Override
    public String execute(String apiName, JSONObject JSONObject, int callbackId, String sceneId, IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, apiName, JSONObject, callbackId, sceneId, callback});
        }
        if (StringUtils.equals(apiName, JS_API_IS_APP_WIDGET_ADD)) {
            isWidgetAdded(JSONObject, callback);
        } else if (StringUtils.equals(apiName, JS_API_IS_APP_WIDGET_CAN_ADD_DIRECTLY)) {
            canAddWidgetDirectly(callback);
        }
        // The reply always travels through the callback. An unknown API name matches neither
        // branch, so the callback is never invoked for it.
        return "";
    }

    @Override
    public boolean checkAuth(String currentUrl, String apiName, String param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, currentUrl, apiName, param});
        }
    	return JSApiAuth.getInstance().checkAuth(currentUrl, apiName, param);
    }

    private void isWidgetAdded(JSONObject params, IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, params, callback});
            return;
        }
        // A null params object is answered as an invalid parameter before optString is reached.
        if (params == null) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
            return;
        }
        try {
            // A missing widget_id defaults to "", which the emptiness check below turns into
            // INVALID_PARAM.
            String widgetId = params.optString("widget_id", "");
            if (!TextUtils.isEmpty(widgetId)) {
                JSONObject result = new JSONObject();
                // For example, an added widget gives {"isAdd":"1"} with status OK, and any other
                // widget gives "0".
                result.put("isAdd", WidgetSDK.getInstance().isWidgetAdded(widgetId) ? "1" : "0");
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
            } else {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
            }
        } catch (Exception e) {
            // Any exception thrown by put or by the SDK query is reported as INVALID_PARAM.
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
        }
    }

    private void canAddWidgetDirectly(IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, callback});
            return;
        }
        try {
            JSONObject result = new JSONObject();
            // Both conditions must hold. If shouldGoH5Guide returns true, the flag is "0" whatever
            // the Android version.
            boolean canAdd = !WidgetUtil.shouldGoH5Guide() && WidgetUtil.isOreoOrLater();
            result.put("isCanAddDirectly", canAdd ? "1" : "0");
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
        } catch (Exception e) {
            // Even though this helper takes no input, a failure here is reported as INVALID_PARAM.
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
        }
    }
}
