// Stand-in for the browser core's JS SDK (com.uc.base.jssdk): the page side of JS API calls (a web
// view, or another host of JS APIs): the caller's address, where answers and events go, and the
// bridge the page calls through.
package com.uc.base.jssdk;

import com.uc.webview.export.extension.JSInterface;

import org.json.JSONObject;

public interface IJsApiInterface {
    String getCallerUrl();

    void sendCallback(String sid, int status, String data, int port, JSInterface.JSRoute jsRoute);

    /** A callback given whole as script text (the SDK's older form); a host that runs no script leaves it. */
    default void sendCallback(String message) {
    }

    void sendEvent(String eventName, JSONObject data);

    void addJavascriptInterface(Object exports, String name);

    void injectJsSdkBridge(String url);
}
