package com.alrivik.popwebview;

import com.uc.base.jssdk.IJsSDKCallback;

import org.json.JSONObject;

/**
 * The page side of a pop web view's JS calls: where its events go, the id its calls go under (-1
 * when it has no page), and the JS actions it takes itself (true when it took the action).
 */
public interface IPopViewJSDispatcher {
    void dispatchEvent(String event, JSONObject data);

    int getJSDispatcherID();

    boolean doJsAction(String action, JSONObject params, int executeId, String msg, IJsSDKCallback callback);
}
