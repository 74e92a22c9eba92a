/*
 * Routes "cdp" bridge calls for remote debugging to the CDPManager singleton: creating and
 * destroying targets, attaching, detaching and sending commands. handle parses params on the
 * caller's thread and then posts the dispatch to the main thread, so the callback is answered
 * later from the main looper. Any exception thrown there is caught and turned into a callback
 * failure.
 */
package com.uc.compass.jsbridge.handler;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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
 * 远程调试API
 * 提供创建、销毁、Attach、Detach以及命令分发功能
 */
public class CDPHandler extends AbstractJSBridgeHandler {
    public static final String NAME = "cdp";
    private static final String TAG = CDPHandler.class.getSimpleName();
    
    /**
     * The handler is bound to the main looper, so each posted Runnable runs on the main thread, in
     * posting order, whatever thread calls handle.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(2133176065);
    }

    @Override
    public void handle(IJSBridgeContext context, ICompassWebView webView, final String method, final String params, final IDataCallback<Object> callback) {
        try (TraceEvent event = TraceEvent.scoped("CDPHandler.handle")) {
            String.format("method: %s, params: %s", method, params);
            JSONObject jsonObject = null;
            // A parse error is reported at once on the calling thread, and nothing is posted.
            // Empty params reach CDPManager as a null object.
            if (!TextUtils.isEmpty(params)) {
                try {
                    jsonObject = JSON.parseObject(params);
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFail("JSON parse error. " + e.getMessage());
                    }
                    return;
                }
            }

            // These final copies let the anonymous Runnable capture the parsed params, the web
            // view and the context for its later run.
            final JSONObject finalJsonObject = jsonObject;
            final ICompassWebView currentWebView = webView;
            final IJSBridgeContext currentContext = context;
            
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (method) {
                            case "createTarget":
                                CDPManager.getInstance().createTarget(currentContext, currentWebView, callback, finalJsonObject);
                                break;
                            case "destroyTarget":
                                CDPManager.getInstance().destroyTarget(finalJsonObject, currentWebView, callback);
                                break;
                            case "attach":
                                CDPManager.getInstance().attachTarget(finalJsonObject, currentWebView, callback);
                                break;
                            case "detach":
                                CDPManager.getInstance().detachTarget(finalJsonObject, currentWebView, callback);
                                break;
                            case "sendCommand":
                                CDPManager.getInstance().sendTargetCommand(finalJsonObject, currentWebView, callback);
                                break;
                            // Unknown methods fail through the callback here, after the
                            // main-thread hop, rather than through defaultHandle.
                            default:
                                if (callback != null) {
                                    callback.onFail("Unknown CDP method: " + method);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error in CDP handler", e);
                        if (callback != null) {
                            callback.onFail("CDP handler error: " + e.getMessage());
                        }
                    }
                }
            });
        }
    }
}
