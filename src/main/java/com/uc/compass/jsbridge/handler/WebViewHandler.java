/*
 * Forwards the create, destroy and postMessage bridge calls to the CDPManager singleton on the
 * Android main thread. handle parses the request on the calling thread and reports parse errors at
 * once. It then posts the dispatch to a main-looper Handler and returns. Results, unknown-method
 * failures and exceptions thrown while dispatching all reach the callback later from the main
 * thread.
 */
package com.uc.compass.jsbridge.handler;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.agent.CDPManager;
import com.uc.compass.base.Log;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.AbstractJSBridgeHandler;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;

/**
 * WebView 桥接处理器
 */
public class WebViewHandler extends AbstractJSBridgeHandler {

    public static final String NAME = "webview";
    private static final String TAG = WebViewHandler.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(179899910);
    }
    
    // 主线程 Handler，用于确保 CDPManager 的方法在主线程执行
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void handle(IJSBridgeContext ctx, ICompassWebView currentWebView,
            final String method, String requestJson, final IDataCallback<Object> callback) {
        try (TraceEvent event = TraceEvent
                .scoped("WebViewHandler.handle")) {
            final JSONObject params;
            // An absent or empty body becomes an empty object, so a call without arguments still
            // reaches CDPManager with an object rather than null.
            if (requestJson == null || requestJson.isEmpty()) {
                params = new JSONObject();
            } else {
                try {
                    params = JSON.parseObject(requestJson);
                } catch (JSONException e) {
                    // Parse failures are reported synchronously, and nothing is posted to the main
                    // thread.
                    if (callback != null) {
                        callback.onFail("JSON parse error. " + e.getMessage());
                    }
                    return;
                }
            }

            // 确保在主线程执行 CDPManager 的方法
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The catch matters because the Runnable runs later on the main looper, where
                    // an escaping exception would not reach handle's caller; instead it is logged
                    // and turned into a failure callback.
                    try {

                        // 根据 method 分发到不同的处理方法
                        switch (method) {
                            case "create":
                                // 创建 WebView
                                CDPManager.getInstance().createWebView(params, currentWebView, callback);
                                break;

                            case "destroy":
                                // 销毁 WebView
                                CDPManager.getInstance().destroyWebView(params, currentWebView, callback);
                                break;

                            case "postMessage":
                                // 向 WebView 发送消息
                                CDPManager.getInstance().postWebViewMessage(params, currentWebView, callback);
                                break;

                            default:
                                // Unknown names are rejected inside the posted task, so this
                                // failure also arrives on the main thread after handle has
                                // returned.
                                if (callback != null) {
                                    callback.onFail("Unknown WebView method: " + method);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error in WebView handler", e);
                        if (callback != null) {
                            callback.onFail("WebView handler error: " + e.getMessage());
                        }
                    }
                }
            });
        }
    }


}
