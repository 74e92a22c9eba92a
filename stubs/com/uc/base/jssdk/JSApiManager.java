// Stand-in for the browser core's JS SDK (com.uc.base.jssdk): one page host's JS API calls. A call
// "namespace.method" goes to the handler registered for its namespace (JsSdkManager), after the
// handler's permission check for the caller's address; the answer goes back to the host under the
// call's sid. Handlers that ask for it run on the main thread, the others on a worker thread.
package com.uc.base.jssdk;

import android.os.Handler;
import android.os.Looper;

import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.uc.webview.export.extension.JSInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JSApiManager {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final IJsApiInterface mClient;
    private final int mWindowId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    JSApiManager(IJsApiInterface client, int windowId) {
        mClient = client;
        mWindowId = windowId;
    }

    public IJsApiInterface getClient() {
        return mClient;
    }

    /**
     * A page's JS command through the core's bridge: params hold the call's arguments (JSON) and its
     * sid; the answer comes back through the host's callback, so nothing is returned at once.
     */
    public String onJsCommand(String function, String path, String[] params) {
        String args = params != null && params.length > 0 ? params[0] : "{}";
        String sid = params != null && params.length > 1 ? params[1] : "";
        sdkInvoke(function, args, sid, null, new JSInterface.JSRoute(path));
        return "";
    }

    public void sdkInvoke(final String method, String args, final String sid, String port, final JSInterface.JSRoute route) {
        final IJsSdkHandler handler = JsSdkManager.getInstance().findHandler(method);
        if (handler == null) {
            answer(sid, JSApiResult.JsResultStatus.INVALID_PARAM, "no handler for " + method, route);
            return;
        }
        final String url = route != null ? route.getUrl() : mClient.getCallerUrl();
        if (!handler.checkAuth(method, url, null)) {
            answer(sid, JSApiResult.JsResultStatus.ACCESS_DENY, "", route);
            return;
        }
        final JSONObject json;
        try {
            json = new JSONObject(args == null || args.isEmpty() ? "{}" : args);
        } catch (JSONException e) {
            answer(sid, JSApiResult.JsResultStatus.INVALID_PARAM, e.getMessage(), route);
            return;
        }
        Runnable run = () -> {
            String sync = handler.execute(method, json, mWindowId, url,
                    result -> answer(sid, result.getStatus(), result.getResult(), route));
            if (sync != null && !sync.isEmpty()) {
                answer(sid, JSApiResult.JsResultStatus.OK, sync, route);
            }
        };
        if (handler.shouldInvokeInMainThread(method)) {
            mMainHandler.post(run);
        } else {
            WORKER.execute(run);
        }
    }

    private void answer(String sid, JSApiResult.JsResultStatus status, String data, JSInterface.JSRoute route) {
        mMainHandler.post(() -> mClient.sendCallback(sid, status.ordinal(), data, 0, route));
    }

    /** The page side of the JS SDK's bridge, the browser's own (webwindow.injection.JavascriptInjection). */
    public String getJsBridge() {
        return com.alrivik.feature.webwindow.injection.JavascriptInjection.getInstance().getBridgeScript();
    }

    /** The window (web view) id its page's calls go under. */
    public int getWindowId() {
        return mWindowId;
    }
}
