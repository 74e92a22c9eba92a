// Stand-in for the browser core's JS SDK (com.uc.base.jssdk): a handler of JS API calls. execute
// takes the call's name, its arguments, the caller's window id and page address, and answers
// through the callback (or returns a synchronous answer).
package com.uc.base.jssdk.handler;

import com.uc.base.jssdk.IJsSDKCallback;

import org.json.JSONObject;

public interface IJsSdkHandler {
    boolean shouldInvokeInMainThread(String event);

    boolean checkAuth(String event, String url, String ve);

    String execute(String event, JSONObject args, int windowId, String url, IJsSDKCallback callback);
}
