/*
 * Handles the flutter.* calls that web pages make through the JS SDK. checkAuth defers to
 * JSApiAuth, shouldInvokeInMainThread asks for the main thread only for the internal route push
 * and pop, and execute picks an action by name. Those actions post a notification, forward an
 * error report, send a verification URL built by buildVerifyUrl with MSG_OPEN_FLUTTER_APP, or push
 * or pop a route on the current FlutterAppWindow. Every method first offers its call to the
 * $surgeonFlag hook, and when InstrumentAPI.support accepts the method's key it returns the hook's
 * result without running its own body.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.feature.flutter.FlutterAppWindow;
import com.alrivik.feature.flutter.FlutterWindowHelper;
import com.alrivik.feature.flutter.exception.FlutterExceptionHandler;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class JSAPIFlutterHandler implements IJsSdkHandler {

    // hot-patch hook, looked up by name
    private static transient ISurgeon $surgeonFlag;

    /**
     * Handled in execute by posting N_EXIT_FLUTTER_PAGE through NotificationCenter; the params are
     * not read.
     */
    public static final String JS_API_FLUTTER_EXIT_PAGE = "flutter.exitPage";

    /**
     * 打开页面
     */
    public static final String JS_API_FLUTTER_VERIFY_METHOD_CHANNEL = "flutter.verifyMethodChannel";

    /**
     * 关闭boost内部页面
     */
    public static final String JS_API_FLUTTER_POP_INTERNAL_PAGE = "flutter.popBoostInternalRoute";

    /**
     * 打开boost内部页面
     */
    public static final String JS_API_FLUTTER_PUSH_INTERNAL_PAGE = "flutter.pushBoostInternalRoute";

    /**
     * JS 统计上报
     */
    public static final String JS_API_FLUTTER_STAT_EXCEPTION = "flutter.statException";

    // 验证 native 功能
    private static final String VERIFY_URL_PREFIX = "https://www.myquark.cn/?qk_tech=flutter&qk_biz=flutter_api&qk_module=verify&";

    static {
        ReportUtil.addClassCallTime(699834869);
        ReportUtil.addClassCallTime(94821490);
    }

    @Override
    public boolean checkAuth(String apiName, String url, String fromUrl) {
        ISurgeon surgeon = $surgeonFlag;
        // The key "7" differs from every other method's key in this class (1 to 6), so a hook can
        // replace checkAuth alone.
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, apiName, url, fromUrl});
        }
        return JSApiAuth.getInstance().checkAuth(apiName, url, fromUrl);
    }

    /**
     * 主线程执行, 必须：flutter.pushBoostInternalRoute 和 flutter.popBoostInternalRoute
     */
    @Override
    public boolean shouldInvokeInMainThread(String apiName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, apiName});
        }
        // Any other name, including names this handler does not know, returns false.
        if (JS_API_FLUTTER_PUSH_INTERNAL_PAGE.equals(apiName) || JS_API_FLUTTER_POP_INTERNAL_PAGE.equals(apiName)) {
            return true;
        }
        return false;
    }

    @Override
    public String execute(String name, JSONObject params, int callbackId, String moduleId, IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, name, params, callbackId, moduleId, callback});
        }
        // An unknown name matches no branch and performs no action, yet still falls through to the
        // OK result below.
        if (JS_API_FLUTTER_STAT_EXCEPTION.equals(name)) {
            FlutterExceptionHandler.reportWxJsError(params);
        } else if (JS_API_FLUTTER_EXIT_PAGE.equals(name)) {
            NotificationCenter.getInstance().postNotification(NotificationDef.N_EXIT_FLUTTER_PAGE);
        } else if (JS_API_FLUTTER_VERIFY_METHOD_CHANNEL.equals(name)) {
            openFlutterChannel(params, callback);
        } else if (JS_API_FLUTTER_POP_INTERNAL_PAGE.equals(name)) {
            popInternalPage(params);
        } else if (JS_API_FLUTTER_PUSH_INTERNAL_PAGE.equals(name)) {
            pushInternalPage(params);
        }
        // OK is reported for every name once the branch returns, even when popInternalPage or
        // pushInternalPage did nothing because of missing input.
        if (callback != null) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
        }
        return "";
    }

    /**
     * Static, so its hook call passes only the three arguments and no this.
     */
    public static String buildVerifyUrl(String channelName, String methodName, JSONObject arguments) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{channelName, methodName, arguments});
        }
        String encoded = "";
        try {
            JSONObject params = new JSONObject();
            params.put("channel", channelName);
            params.put("method", methodName);
            params.put("arguments", arguments);
            // Example: channel "c", method "m" and null arguments give
            // {"channel":"c","method":"m"}, encoded as
            // %7B%22channel%22%3A%22c%22%2C%22method%22%3A%22m%22%7D; Android's JSONObject drops a
            // key whose put value is null.
            encoded = URLEncoder.encode(params.toString(), "UTF-8");
        } catch (Exception e) {
            // on failure the url carries an empty qk_params
        }
        // The encoded JSON is handed to URLUtil.addParam under the key qk_params together with
        // VERIFY_URL_PREFIX.
        return URLUtil.addParam(VERIFY_URL_PREFIX, "qk_params", encoded);
    }

    private void openFlutterChannel(JSONObject params, IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, params, callback});
            return;
        }
        // optString gives "" for a missing method or channel, and optJSONObject gives null when
        // arguments is missing or not an object; the URL is built and sent either way.
        String method = params.optString("method");
        String channel = params.optString("channel");
        JSONObject arguments = params.optJSONObject("arguments");
        String url = buildVerifyUrl(channel, method, arguments);
        // The built URL is the payload of MSG_OPEN_FLUTTER_APP.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, url);
    }

    private void popInternalPage(JSONObject params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, params});
            return;
        }
        if (params == null) {
            return;
        }
        // FlutterWindowHelper supplies the current FlutterAppWindow; when it is null or pageName
        // is empty or absent, nothing is popped and no error is reported.
        FlutterAppWindow flutterWindow = FlutterWindowHelper.getInstance().getFlutterAppWindow();
        final String pageName = params.optString("pageName");
        if (flutterWindow != null && !TextUtils.isEmpty(pageName)) {
            flutterWindow.popBoostInternalRouter(pageName);
        }
    }

    private void pushInternalPage(JSONObject params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, params});
            return;
        }
        if (params == null) {
            return;
        }
        FlutterAppWindow flutterWindow = FlutterWindowHelper.getInstance().getFlutterAppWindow();
        final String pageName = params.optString("pageName");
        // Push needs both a pageName and a deepLink; either one empty or absent, or no Flutter
        // window, skips the push silently.
        final String params2 = params.optString("deepLink");
        if (flutterWindow != null && !TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(params2)) {
            flutterWindow.pushBoostInternalRouter(pageName, params2);
        }
    }

}
