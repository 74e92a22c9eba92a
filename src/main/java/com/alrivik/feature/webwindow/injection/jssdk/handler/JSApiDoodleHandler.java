/*
 * Handles the doodle.* JS API: showDoodle forwards a series code with OPEN_DOODLE, and
 * queryIsCloseByUser answers whether DoodleUtil has disabled the share flag for that series. Auth
 * goes through JSApiAuth, no call asks for the main thread, and each method first offers its call
 * to the $surgeonFlag hook.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.business.promotion.util.DoodleUtil;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

public class JSApiDoodleHandler implements IJsSdkHandler {

    // hot-patch hook, looked up by name
    private static transient ISurgeon $surgeonFlag;

    public static final String JS_API_SHOW_DOODLE = "doodle.showDoodle";

    public static final String JS_API_IS_CLOSE_BY_USER = "doodle.isCloseByUser";

    static {
        ReportUtil.addClassCallTime(331458148);
        ReportUtil.addClassCallTime(94821490);
    }

    @Override
    public boolean checkAuth(String apiName, String url, String fromUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, apiName, url, fromUrl});
        }
        return JSApiAuth.getInstance().checkAuth(apiName, url, fromUrl);
    }

    @Override
    public boolean shouldInvokeInMainThread(String apiName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, apiName});
        }
        return false;
    }

    @Override
    public String execute(String apiName, JSONObject data, int windowId, String moduleId, IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, apiName, data, windowId, moduleId, callback});
        }
        // result stays null for an unknown name, and then no callback is made.
        JSApiResult result = null;
        if (JS_API_SHOW_DOODLE.equals(apiName)) {
            result = showDoodle(data);
        } else if (JS_API_IS_CLOSE_BY_USER.equals(apiName)) {
            result = queryIsCloseByUser(data);
        }
        // Both known branches always return a non-null result, so for them only a null callback
        // skips the reply.
        if (callback != null && result != null) {
            callback.onExecuted(result);
        }
        return "";
    }

    private JSApiResult showDoodle(JSONObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (JSApiResult) surgeon.surgeon$dispatch("3", new Object[]{this, data});
        }
        JSONObject result = new JSONObject();
        try {
            // A missing series becomes "" and is still sent; null data throws inside the try and
            // yields UNKNOWN_ERROR instead.
            String code = data.optString("series", "");
            MsgDispatcher.getInstance().sendMessage(MessageDef.OPEN_DOODLE, code);
            // OK carries an empty JSON object and only confirms that sendMessage returned.
            return new JSApiResult(JSApiResult.JsResultStatus.OK, result);
        } catch (Exception e) {
            return new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
        }
    }

    private JSApiResult queryIsCloseByUser(JSONObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (JSApiResult) surgeon.surgeon$dispatch("4", new Object[]{this, data});
        }
        JSONObject result = new JSONObject();
        try {
            String code = data.optString("series", "");
            // An empty or missing series gives INVALID_PARAM rather than a close value.
            if (!TextUtils.isEmpty(code)) {
                // close is 1 when the share flag for the series is disabled and 0 otherwise, e.g.
                // series "abc" with a disabled flag returns {"close":1}.
                result.put("close", DoodleUtil.isShareFlagDisabled(code) ? 1 : 0);
                return new JSApiResult(JSApiResult.JsResultStatus.OK, result);
            } else {
                return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
            }

        } catch (Exception e) {
            // Any exception, including null data or a failing put, becomes UNKNOWN_ERROR.
            return new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
        }
    }
}
