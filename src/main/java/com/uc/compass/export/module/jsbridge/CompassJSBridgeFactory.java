package com.uc.compass.export.module.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.uc.compass.export.WebCompass;
import com.uc.compass.export.module.message.ICompassJSBridge;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.jsbridge.JSBridgeManager;
import com.uc.compass.page.CompassPage;
import com.uc.compass.jsbridge.handler.SyncInvokeHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Makes the JS bridge of a compass web view ("compassBridge" on its page). A call's name is its module
 * and method ("KVStorage.getItem"); JSBridgeManager hands it to the module's handler. An answer given
 * during the call is returned at once; a later one is sent to the page as a "compassbridgecallback"
 * event with the call's id. invokeSync takes the SDK's synchronous calls ("app.attached",
 * "KVStorage.*") and returns their plain answer (null for a name with no synchronous handler).
 */
public class CompassJSBridgeFactory {
    public static final int ERROR_NO_HANDLER = -1;
    public static final int ERROR_FAILED = -2;
    private static final CompassJSBridgeFactory sInstance = new CompassJSBridgeFactory();

    public static CompassJSBridgeFactory getInstance() {
        return sInstance;
    }

    public ICompassJSBridge create(Context context, ICompassWebView webView) {
        return new Bridge(context, webView);
    }

    private static String answer(int code, Object data, String msg, String callbackId) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("callbackId", callbackId);
            if (data != null) {
                json.put("data", data instanceof com.alibaba.fastjson.JSON ? new JSONTokener(data.toString()).nextValue() : data);
            }
            if (msg != null) {
                json.put("msg", msg);
            }
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static final class Bridge implements ICompassJSBridge, IJSBridgeContext {
        private final Context mContext;
        private final ICompassWebView mWebView;

        Bridge(Context context, ICompassWebView webView) {
            mContext = context;
            mWebView = webView;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public WebCompass.IContainer getContainer() {
            // The container of the compass page that holds the web view; none for a bare web view.
            CompassPage page = mWebView == null ? null : CommonUtil.findParent(mWebView.getView(), CompassPage.class);
            return page != null ? page.getContainer() : null;
        }

        @JavascriptInterface
        @Override
        public String invokeSync(String name, String args) {
            return name == null ? null : SyncInvokeHandler.handle(name, args, mWebView);
        }

        @JavascriptInterface
        @Override
        public String invoke(String name, String args, final String callbackId) {
            int dot = name == null ? -1 : name.indexOf('.');
            String module = dot < 0 ? name : name.substring(0, dot);
            if (dot < 0 || !JSBridgeManager.hasHandler(module)) {
                return answer(ERROR_NO_HANDLER, null, "no handler: " + name, callbackId);
            }
            final String[] now = new String[1];
            final boolean[] returned = new boolean[1];
            JSBridgeManager.execute(this, mWebView, module, name.substring(dot + 1), args, new IDataCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    deliver(answer(0, data, null, callbackId));
                }

                @Override
                public void onFail(String message) {
                    deliver(answer(ERROR_FAILED, null, message, callbackId));
                }

                private void deliver(final String result) {
                    synchronized (now) {
                        if (!returned[0]) {
                            now[0] = result;
                            return;
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(() -> mWebView.evaluateJavascript(
                            "window.dispatchEvent(new CustomEvent('compassbridgecallback',{detail:" + result + "}));", null));
                }
            });
            synchronized (now) {
                returned[0] = true;
                return now[0] != null ? now[0] : answer(0, null, "pending", callbackId);
            }
        }
    }
}
