package com.alrivik.popwebview;

import com.uc.base.jssdk.IJsSDKCallback;

import org.json.JSONObject;

/** The container side of a pop web view's JS calls ("popwebview.*"): true when it took the action. */
public interface IPopViewContainerDispatcher {
    boolean doJsAction(IPopViewJSDispatcher jsDispatcher, String action, JSONObject params, int executeId, String msg,
                       IJsSDKCallback callback);
}
