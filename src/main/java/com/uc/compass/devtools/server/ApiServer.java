/*
 * Local HTTP server for devtools that turns POST requests on paths like "/module/method" into JS
 * bridge calls. The constructor binds to localhost and starts serving at once. serve parses the
 * form body into params and handles echo/protocol inline. For any other call it posts the bridge
 * call to TaskRunner and blocks the request thread on a CompletableFuture until the bridge
 * callback reports success or failure. Results go back as JSON and errors as plain text.
 */
package com.uc.compass.devtools.server;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.CompassJSBridgeContext;
import com.uc.compass.base.Log;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.devtools.Devtools;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.module.message.ICompassJSBridge;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.CompassJSBridgeObject;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.compass.jsbridge.JSBridgeManager;
import com.uc.compass.webview.WebViewManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class ApiServer extends NanoHTTPD {
    private static final String TAG;
    private static final String HOST = "localhost";
    private static final String MINE_JSON = "application/json";

    static {
        ReportUtil.addClassCallTime(2133500826);
        TAG = ApiServer.class.getSimpleName();
    }

    private IJSBridgeContext mDefaultApiContext;

    public ApiServer(int port) throws IOException {
        // The server starts inside the constructor, so requests can arrive before
        // mDefaultApiContext below is assigned.
        super(HOST, port);
        start();

        // The fallback context has a null Context and a null container; it is used when no
        // webViewId is given or no matching bridge is found.
        mDefaultApiContext = new IJSBridgeContext() {
            @Override
            public Context getContext() {
                return null;
            }

            @Override
            public WebCompass.IContainer getContainer() {
                return null;
            }
        };
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public Response serve(IHTTPSession session) {
        // Only POST is handled; any other method, and a POST whose URI does not yield a module and
        // method, gets 400 Bad Request.
        if (session.getMethod() == Method.POST) {
            try {
                // parseBody must run before getParms so that form fields from the body are
                // included in params.
                session.parseBody(new HashMap<>()); // 先将 body 内容解析并保存
                Map<String, String> params = session.getParms();

                String apiName = session.getUri();
                ApiName api = new ApiName(apiName);
                // One-element arrays let the callback, running on another thread, hand its result
                // back to this method.
                Object[] data = new Object[1];
                String[] errMsg = new String[1];
                if (api.isValid()) {
                    // The echo/protocol call is answered directly: a "value" param sets the
                    // devtools protocol switch ("true" turns it on, any other value off), and the
                    // current state is returned either way.
                    if ("echo".equals(api.module) && "protocol".equals(api.method)) {
                        if (params.get("value") != null) {
                            Devtools.setDevtoolsProtocolSwitch("true".equals(params.get("value")));
                        }
                        return new Response(Response.Status.OK, MINE_JSON, String.valueOf(Devtools.isEnableDevtoolsProtocol()));
                    } else {
                        // This request thread waits on the future until the posted task calls
                        // onSuccess or onFail.
                        CompletableFuture<Boolean> waiter = new CompletableFuture<>();
                        TaskRunner.postTask(() -> {
                            IDataCallback<Object> callback = new IDataCallback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    data[0] = o;
                                    waiter.complete(true);
                                }

                                @Override
                                public void onFail(String msg) {
                                    errMsg[0] = msg;
                                    waiter.complete(false);
                                }
                            };

                            try {
                                String webViewId = params.get("webViewId");
                                IJSBridgeContext context = mDefaultApiContext;
                                ICompassWebView webView = null;
                                // With a webViewId, the bridge's own context and app replace the
                                // default context only if the view exists and its bridge is a
                                // CompassJSBridgeObject; otherwise the default context is used,
                                // with a null webView when the id is not found.
                                if (!TextUtils.isEmpty(webViewId)) {
                                    webView = WebViewManager.getInstance().getWebView(webViewId);
                                    ICompassJSBridge jsBridge = null;
                                    if (webView != null) {
                                        jsBridge = webView.getJSBridge();
                                    }
                                    if (jsBridge instanceof CompassJSBridgeObject) {
                                        CompassJSBridgeObject bridge = (CompassJSBridgeObject) jsBridge;
                                        context = new CompassJSBridgeContext(bridge.getContext(), bridge.getApp());
                                    }
                                }
                                // All request params, including webViewId, are sent to the bridge
                                // method as one JSON object string.
                                JSBridgeManager.execute(context, webView, api.module, api.method, JSON.toJSONString(params), callback);
                            } catch (Exception e) {
                                Log.e(TAG, "Api invoke error", e);
                                // Completing through onFail here ensures the waiting request
                                // thread is released when setup or execute throws.
                                callback.onFail("unexpected error");
                            }
                        });

                        // get() has no timeout, so the response waits for as long as the bridge
                        // takes to call back.
                        if (waiter.get()) {
                            return new Response(Response.Status.OK, MINE_JSON, JSON.toJSONString(data[0]));
                        } else {
                            // A failure still answers 200 OK, with the error message as plain
                            // text.
                            return new Response(Response.Status.OK, "text/plain", errMsg[0]);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from parsing the body or waiting on the future,
                // returns 500 with an empty JSON object.
                return new Response(Response.Status.INTERNAL_ERROR, MINE_JSON, "{}");
            }
        }

        return new Response(Response.Status.BAD_REQUEST, "text/plain", "Bad Request");
    }

    class ApiName {
        String module;
        String method;

        /**
         * For "/jsb/call", split gives ["", "jsb", "call"], so module is "jsb" and method is
         * "call"; any further segments are ignored.
         */
        public ApiName(String name) {
            if (!TextUtils.isEmpty(name)) {
                String[] parts = name.split("/");

                // A path with fewer than three parts, such as "/jsb", leaves both fields null, so
                // isValid is false.
                if (parts.length >= 3) {
                    this.module = parts[1];
                    this.method = parts[2];
                }
            }
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(module) && !TextUtils.isEmpty(method);
        }
    }
}
