package com.uc.compass.export.module.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.uc.compass.export.module.message.ICompassJSBridge;
import com.uc.compass.export.view.ICompassWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the JS bridge of a compass web view ("compassBridge" on its page). The bridge's handlers
 * (com.uc.compass.jsbridge.handler) are not in this build, so a call names no handler and is answered
 * with the "no handler" error.
 */
public class CompassJSBridgeFactory {
    public static final int ERROR_NO_HANDLER = -1;
    private static final CompassJSBridgeFactory sInstance = new CompassJSBridgeFactory();

    public static CompassJSBridgeFactory getInstance() {
        return sInstance;
    }

    public ICompassJSBridge create(Context context, ICompassWebView webView) {
        return new Bridge();
    }

    private static final class Bridge implements ICompassJSBridge {
        @JavascriptInterface
        @Override
        public String invoke(String name, String args, String callbackId) {
            try {
                return new JSONObject().put("code", ERROR_NO_HANDLER).put("msg", "no handler: " + name)
                        .put("callbackId", callbackId).toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
