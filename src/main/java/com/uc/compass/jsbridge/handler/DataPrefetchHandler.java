/*
 * Exposes the single bridge method "dataPrefetch.fetch" to web pages. handle parses the JSON
 * params into a DataPrefetch.PrefetchItem and passes it, with the caller's callback, to
 * PrefetchHandler.fetch, which from then on is the only place the result is reported from. Any
 * other method name goes to defaultHandle.
 */
package com.uc.compass.jsbridge.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.AbstractJSBridgeHandler;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.compass.preheat.DataPrefetch;

import java.util.Arrays;
import java.util.List;

/**
 * 预热资源相关
 */

@Deprecated
public class DataPrefetchHandler extends AbstractJSBridgeHandler {
    public static final String NAME = "dataPrefetch";

    static {
        ReportUtil.addClassCallTime(1160858087);
    }

    private static final String TAG = DataPrefetchHandler.class.getSimpleName();

    @Override
    public List<String> exports() {
        // The name is listed with its "dataPrefetch." prefix, while handle below matches the bare
        // name "fetch".
        return Arrays.asList("dataPrefetch.fetch");
    }

    @Override
    public void handle(IJSBridgeContext context, ICompassWebView currentWebView, String method, String params, IDataCallback<Object> callback) {
        // try-with-resources closes the trace scope on every exit from handle, including the break
        // after a fetch.
        try (TraceEvent event = TraceEvent.scoped("DataPrefetchHandler.handle")) {
            switch (method) {
                case "fetch":
                    // With null or empty params, or JSON that parses to null, nothing is fetched,
                    // and this method does not invoke the callback.
                    if (!TextUtils.isEmpty(params)) {
                        // fastjson maps matching JSON fields onto a new PrefetchItem; a parse
                        // error is not caught here and propagates out of handle once the trace
                        // scope closes.
                        DataPrefetch.PrefetchItem data = JSON.parseObject(params, DataPrefetch.PrefetchItem.class);
                        if (data != null) {
                            String.format("fetch, params:%s", params);
                            PrefetchHandler.fetch(data, callback);
                        }
                    }
                    break;
                default:
                    defaultHandle(method, callback);
            }
        }
    }
}
