package com.uc.miniprogram.jsapi;

import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The object a game page reaches as "qkminigram": a page's uc.invoke(method, params, callback) comes in
 * through {@link #invoke} and goes to the JS manager; answers and events go back through the
 * callback that the web view or worker sets ({@link #setJSCallback}), which calls the page's
 * uc.callback(id, status, data) or dispatches a DOM event.
 */
public class GameJsBridge {
    private final IJSHandler mHandler;
    @Nullable
    private IJSCallback mJSCallback;

    public GameJsBridge(IJSHandler handler) {
        mHandler = handler;
    }

    public void setJSCallback(@Nullable IJSCallback callback) {
        mJSCallback = callback;
    }

    @JavascriptInterface
    public String invoke(String method, String params, String callbackId) {
        return mHandler.invoke(method, params, callbackId);
    }

    public void callback(String callbackId, int status, String result) {
        if (mJSCallback != null) {
            mJSCallback.callback(callbackId, status, result);
        }
    }

    public void dispatchEvent(String event, JSONObject data) {
        if (mJSCallback != null) {
            mJSCallback.dispatchEvent(event, data);
        }
    }

    /** The page side of the bridge: window.uc, whose callbacks are kept by id until answered. */
    public String getInjectJs() {
        return "if(!window.uc){var _cbs={},_seq=0;window.uc={"
                + "invoke:function(m,p,cb){var id='';if(cb){id='cb'+(++_seq);_cbs[id]=cb;}"
                + "return qkminigram.invoke(m,typeof p==='string'?p:JSON.stringify(p||{}),id);},"
                + "callback:function(id,status,data){var cb=_cbs[id];if(!cb){return;}delete _cbs[id];"
                + "try{data=decodeURIComponent(data);}catch(e){}var v=data;try{v=JSON.parse(data);}catch(e){}"
                + "cb(status,v);}};}";
    }
}
