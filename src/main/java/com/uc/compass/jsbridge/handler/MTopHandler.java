/*
 * Forwards a page's "mtop.request" to the IMTopService module. Params are parsed once. Before any
 * network call, CommonCache.getPreHeatMTop is given the options and the wrapping callback, and its
 * boolean result decides whether a real request is made. When one is, the options are copied into
 * a plain HashMap and requestMTop is posted through TaskRunner.postGlobal if the caller is on the
 * UI thread, or run inline otherwise. The wrapping callback converts each non-null service
 * response with buildResponse before passing it on.
 */
package com.uc.compass.jsbridge.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.cache.CommonCache;
import com.uc.compass.devtools.Devtools;
import com.uc.compass.devtools.ResourcesDevTools;
import com.uc.compass.export.module.IMTopService;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.AbstractJSBridgeHandler;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.compass.service.ModuleServices;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MTop相关
 *     发出请求
 */

public class MTopHandler extends AbstractJSBridgeHandler {

    public static final String NAME = "mtop";

    static {
        ReportUtil.addClassCallTime(1345676824);
    }

    private static final String TAG = MTopHandler.class.getSimpleName();

    @Override
    public List<String> exports() {
        return Arrays.asList("mtop.request");
    }

    @Override
    public void handle(IJSBridgeContext context, ICompassWebView currentWebView, String method, String params,
                       IDataCallback<Object> callback) {
        try (TraceEvent event = TraceEvent.scoped("MTopHandler.handle")) {
            String errorMsg;
            JSONObject options = null;
            // A parse failure reports onFail and returns at once, so the callback isn't called twice.
            try {
                // Parsing runs before the method is checked, so even an unknown method fails here
                // on malformed or empty params instead of reaching defaultHandle; fastjson returns
                // null for null or empty input, which the next check catches.
                options = JSON.parseObject(params);
            } catch (JSONException e) {
                errorMsg = "JSON parse error. " + e.toString();
                callback.onFail(errorMsg);
                return;
            }

            // A null result without a parse error reports onFail and returns here.
            if (options == null) {
                callback.onFail("params is empty.");
                return;
            }

            switch (method) {
                case "request":
                    new StringBuilder().append("MtopHandler request params:").append(params);
                    final JSONObject finalOptions = options;
                    // The service is looked up on every call; if none is registered, the request
                    // fails with "mtop service not found."
                    IMTopService mtops = ModuleServices.get(IMTopService.class);
                    if (mtops != null) {
                        // This wrapper is shared by the cache lookup and the network request, so
                        // both paths deliver results the same way.
                        IDataCallback<IMTopService.Response> mtopCallback = new IDataCallback<IMTopService.Response>() {
                            @Override
                            public void onSuccess(IMTopService.Response response) {
                                if(response != null){
                                    // containsKey is true even when "apiName" is mapped to null,
                                    // so buildResponse gets true whenever the key is present at
                                    // all.
                                    Map<String, Object> ret = mtops.buildResponse(response, finalOptions.containsKey("apiName"));
                                    callback.onSuccess(ret);
                                } else {
                                    callback.onSuccess(null);
                                }
                            }

                            @Override
                            public void onFail(String message) {
                                callback.onFail(message);
                            }
                        };

                        // 返回 true 时需要发起网络请求
                        boolean needRequest = CommonCache.getInstance().getPreHeatMTop(options, currentWebView, mtopCallback);
                        // The devtools record is added on both the cache path and the network
                        // path, after the cache has been consulted.
                        if (Devtools.enableDevtoolsProtocol){
                            ResourcesDevTools.getInstance().addMTopRequest(currentWebView, options);
                        }

                        if (needRequest) {
                            new StringBuilder().append("MtopHandle request network, params:").append(params);
                            // Shallow copy: top-level entries move into a HashMap, but nested JSON
                            // values remain the same objects.
                            final Map<String, Object> finalParams = new HashMap<>();
                            for (Map.Entry<String, Object> entry : options.entrySet()) {
                                finalParams.put(entry.getKey(), entry.getValue());
                            }
                            Runnable mtopTask = () -> mtops.requestMTop(finalParams, mtopCallback);

                            // The task is posted only when the caller is on the UI thread; from
                            // any other thread it runs inline, and the request starts before
                            // handle returns.
                            if (TaskRunner.isRunningInUIThread()) {
                                TaskRunner.postGlobal(mtopTask);
                            } else {
                                mtopTask.run();
                            }
                        } else {
                            // 资源匹配
                            new StringBuilder().append("resource match, params=").append(params);
                        }
                    } else {
                        callback.onFail("mtop service not found.");
                    }
                    break;
                default:
                    // Any method other than "request" gets the base class's default handling,
                    // which only runs after the params have parsed to a non-null object.
                    defaultHandle(method, callback);
            }
        }
    }
}
