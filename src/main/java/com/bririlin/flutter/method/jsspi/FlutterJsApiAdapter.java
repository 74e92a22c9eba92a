/*
 * Lets Flutter call browser JS APIs by acting as a JS API host. invokeJsApi stores the caller's
 * IJsCallback under a sid taken from a counter, gets a JSApiManager on first use, and dispatches
 * the method. The SDK answers through sendCallback with that sid, and handleResult turns the
 * answer into success or error and then drops the entry. Events from the SDK are forwarded to
 * NotificationHandler on the main thread.
 */
package com.bririlin.flutter.method.jsspi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bririlin.flutter.method.NotificationHandler;
import com.uc.base.jssdk.IJsApiInterface;
import com.uc.base.jssdk.JSApiManager;
import com.uc.base.jssdk.JSApiParams;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.webview.export.extension.JSInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Description: jsapi SPI 适配层
 */
public abstract class FlutterJsApiAdapter implements IJsApiInterface {
    /**
     * 虚拟URL，供基建使用
     */
    public static final String CALL_URL = "http://www.browser.example/flutter";
    /**
     * Obtained on the first invokeJsApi, keyed by this object's hashCode, and reused afterwards.
     */
    private JSApiManager jsApiManager;
    /**
     * Pending callbacks by sid: added when a request is made and removed once it is answered.
     */
    private final Map<String, IJsCallback> callbacks = new ConcurrentHashMap<>();
    private final AtomicInteger callbackCounter = new AtomicInteger(0);

    /**
     * Unknown or already-answered sids are ignored. Any status other than the ordinal of
     * ResultStatus.OK is an error whose code is the status as text; for example, status 2 gives
     * code "2", with the raw result as details.
     */
    public void handleResult(String callbackId, int status, String result) {
        IJsCallback callback = callbacks.get(callbackId);
        if (callback == null) {
            return;
        }
        if (status == JSApiParams.ResultStatus.OK.ordinal()) {
            callback.success(result);
        } else {
            callback.error(String.valueOf(status), "JsApi call failed!", result);
        }
        // Removed only after delivery, so each sid yields at most one callback.
        callbacks.remove(callbackId);
    }

    // 基建请求
    public void invokeJsApi(final String method, String data, final IJsCallback callback) {
        // 浏览器JSAPI的回调sid，由计数器生成
        final String sid = String.valueOf(callbackCounter.getAndIncrement());
        // Registered before dispatch, so an answer sent during sdkInvoke still finds its callback.
        callbacks.put(sid, callback);
        // Null or empty data is sent as an empty JSON object.
        final String argsStr = TextUtils.isEmpty(data) ? "{}" : data;
        if (jsApiManager == null) {
            jsApiManager = JsSdkManager.getInstance().getJsApiManager(this, this.hashCode(), false);
        }
        jsApiManager.sdkInvoke(method, argsStr, sid, null, null);
    }

    @Override
    public String getCallerUrl() {
        return CALL_URL;
    }

    @Override
    public void sendCallback(String message) {
        // 目测用不到
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void sendEvent(final String eventName, JSONObject data) {
        // 这里是浏览器JSAPI发送事件，因此eventId等同于eventName
        final String eventData = data != null ? data.toString() : null;
        // Off the main thread the event is posted to the main looper; on it, the event goes out at
        // once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NotificationHandler.getInstance().sendEvent(eventName, eventData);
                }
            });
        } else {
            NotificationHandler.getInstance().sendEvent(eventName, eventData);
        }
    }

    @Override
    public void sendCallback(String sid, int status, String data, int port, JSInterface.JSRoute jsRoute) {
        // 浏览器SDK用sid处理请求回调
        handleResult(sid, status, data);
    }

    @Override
    public void addJavascriptInterface(Object exports, String name) {
        // 实现的是WebView的接口，Flutter用不到
    }

    @Override
    public void injectJsSdkBridge(String url) {

    }

}
