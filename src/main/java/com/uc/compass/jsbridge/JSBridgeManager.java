/*
 * A static registry keyed by module name, filled once with the built-in modules when the class
 * loads; register can add or replace entries later. The bridge asks hasHandler first, then
 * execute. execute looks up the handler, filters the method by the handler's exports and passes
 * the call on. Unless the call gets past both checks, the callback hears one onFail from here;
 * otherwise answering is left to the handler.
 */
package com.uc.compass.jsbridge;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.handler.AppHandler;
import com.uc.compass.jsbridge.handler.BarHandler;
import com.uc.compass.jsbridge.handler.BundleHandler;
import com.uc.compass.jsbridge.handler.CDPHandler;
import com.uc.compass.jsbridge.handler.DataPrefetchHandler;
import com.uc.compass.jsbridge.handler.EchoHandler;
import com.uc.compass.jsbridge.handler.KVStorageHandler;
import com.uc.compass.jsbridge.handler.LifecycleHandler;
import com.uc.compass.jsbridge.handler.MTopHandler;
import com.uc.compass.jsbridge.handler.SwiperHandler;
import com.uc.compass.jsbridge.handler.WebViewHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The compass JS bridge's modules by name. A call names its module and method ("KVStorage.getItem"):
 * the module's handler takes it, if it exports that method; otherwise the callback is told why not.
 */
public final class JSBridgeManager {
    /**
     * A ConcurrentHashMap, so registrations and lookups may come from different threads. It
     * rejects null keys and values, so register(null, ...) throws a NullPointerException.
     */
    private static final Map<String, AbstractJSBridgeHandler> HANDLERS = new ConcurrentHashMap<>();

    static {
        register(KVStorageHandler.NAME, new KVStorageHandler());
        register(BundleHandler.NAME, new BundleHandler());
        register(AppHandler.NAME, new AppHandler());
        register(LifecycleHandler.NAME, new LifecycleHandler());
        register(SwiperHandler.NAME, new SwiperHandler());
        register(BarHandler.NAME, new BarHandler());
        register(MTopHandler.NAME, new MTopHandler());
        register(DataPrefetchHandler.NAME, new DataPrefetchHandler());
        register(CDPHandler.NAME, new CDPHandler());
        register(WebViewHandler.NAME, new WebViewHandler());
        register(EchoHandler.NAME, new EchoHandler());
    }

    private JSBridgeManager() {
    }

    /**
     * A second registration under the same name replaces the earlier handler, built-in ones
     * included.
     */
    public static void register(String module, AbstractJSBridgeHandler handler) {
        HANDLERS.put(module, handler);
    }

    public static boolean hasHandler(String module) {
        // The null check is needed because containsKey(null) on a ConcurrentHashMap throws rather
        // than returning false.
        return module != null && HANDLERS.containsKey(module);
    }

    public static void execute(IJSBridgeContext context, ICompassWebView webView, String module, String method,
                               String params, IDataCallback<Object> callback) {
        // Guarded for the same reason: get(null) would throw.
        AbstractJSBridgeHandler handler = module == null ? null : HANDLERS.get(module);
        if (handler == null) {
            if (callback != null) {
                callback.onFail("No handler: " + module);
            }
            return;
        }
        // Null exports lets every method through. With exports ["getItem"] on module KVStorage,
        // "getItem" passes, and "setItem" fails with "Unknown method: KVStorage.setItem".
        List<String> exports = handler.exports();
        // A module lists its methods either bare or with the module's name before them.
        if (exports != null && !exports.contains(method) && !exports.contains(module + "." + method)) {
            if (callback != null) {
                callback.onFail("Unknown method: " + module + "." + method);
            }
            return;
        }
        // The handler answers through the callback, now or later, and must cope with a null
        // callback itself.
        handler.handle(context, webView, method, params, callback);
    }
}
