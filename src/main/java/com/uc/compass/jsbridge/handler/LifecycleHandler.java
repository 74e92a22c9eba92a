/*
 * Lets a page control how its hosting page or container is torn down and whether it intercepts
 * back presses. All three methods do their work inside TaskRunner.runOnUiThread, so the callback
 * may fire after handle returns. setDestroyPageDelayTimeout prefers the CompassPage bound to the
 * current web view and falls back to a CompassContainer. setDestroyPageDelayEnable always enables
 * delayed destroy whatever the params, and setHandleBackEvent parses on the calling thread first,
 * so a parse error fails before anything is posted.
 */
package com.uc.compass.jsbridge.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.CompassApp;
import com.uc.compass.app.CompassContainer;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.AbstractJSBridgeHandler;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.compass.page.CompassPage;
import com.uc.compass.page.singlepage.CompassPageProvider;

import java.util.Arrays;
import java.util.List;

/**
 * 生命周期相关
 */

public class LifecycleHandler extends AbstractJSBridgeHandler {

    public static final String NAME = "lifecycle";

    static {
        ReportUtil.addClassCallTime(1132773375);
    }

    @Override
    public List<String> exports() {
        // Full names are exported, while handle switches on the bare names.
        return Arrays.asList("lifecycle.setDestroyPageDelayTimeout", "lifecycle.setDestroyPageDelayEnable", "lifecycle.setHandleBackEvent");
    }

    @Override
    public void handle(IJSBridgeContext context, ICompassWebView currentWebView, String method, String params, IDataCallback<Object> callback) {
        try (TraceEvent event = TraceEvent.scoped("LifecycleHandler.handle")) {
            switch (method) {
                case "setDestroyPageDelayTimeout":
                    // Params are parsed inside the runnable with org.json rather than fastjson, so
                    // a malformed string fails on the UI thread through onFail.
                    TaskRunner.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                org.json.JSONObject paramsJSON = null;
                                paramsJSON = new org.json.JSONObject(params);
                                // A missing "time" gives 0; optLong also accepts numeric strings,
                                // so {"time":"3000"} gives 3000.
                                final long time = paramsJSON != null ? paramsJSON.optLong("time", 0) : 0;

                                // The page is looked up by the underlying web view and takes
                                // precedence. The container is used only when there is no page and
                                // it is a CompassContainer.
                                CompassPage page = CompassPageProvider.getCompassPage(currentWebView.getWebView());
                                if (page != null) {
                                    page.setDestroyPageDelayTimeout(time);
                                } else {
                                    if (context.getContainer() instanceof CompassContainer) {
                                        ((CompassContainer) context.getContainer()).setDestroyPageDelayTimeout(time);
                                    }
                                }
                                // Success is reported even when neither a page nor a container
                                // received the timeout.
                                callback.onSuccess(null);
                            } catch (org.json.JSONException e) {
                                callback.onFail("JSON parse error. " + e);
                            }

                        }
                    });
                    break;
                case "setDestroyPageDelayEnable":
                    TaskRunner.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // params are ignored and delayed destroy is only ever switched on;
                            // success is reported even when the container is not a
                            // CompassContainer.
                            if (context.getContainer() instanceof CompassContainer) {
                                ((CompassContainer) context.getContainer()).setDelayDestroy(true);
                            }
                            callback.onSuccess(null);
                        }
                    });

                    break;
                case "setHandleBackEvent":
                    // Null or empty params skip parsing and leave the flag false, which turns back
                    // handling off.
                    JSONObject paramsJSON2 = null;
                    if (!TextUtils.isEmpty(params)) {
                        try {
                            paramsJSON2 = JSON.parseObject(params);
                        } catch (JSONException e) {
                            callback.onFail("JSON parse error. " + e);
                            return;
                        }
                    }
                    // Copied to a final local so the lambda can capture it.
                    final JSONObject p = paramsJSON2;
                    TaskRunner.runOnUiThread(() -> {
                        // getBooleanValue yields false for a missing key, so {} also turns back
                        // handling off.
                        boolean handle = p != null ? p.getBooleanValue("value") : false;
                        if (context != null) {
                            // Only a CompassApp container accepts the flag. Any other container,
                            // or a null context, gets onFail with a null message.
                            if (context.getContainer() instanceof CompassApp) {
                                ((CompassApp) context.getContainer()).setHandleBackEvent(handle);
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(null);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(null);
                            }
                        }
                    });
                    break;
                default:
                    defaultHandle(method, callback);
            }
        }
    }
}
