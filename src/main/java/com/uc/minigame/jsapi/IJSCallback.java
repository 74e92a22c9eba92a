package com.uc.minigame.jsapi;

import androidx.annotation.Nullable;

import com.uc.webview.export.extension.JSInterface;

import org.json.JSONObject;

/**
 * @description: js调用native的常规回调接口
 */
public interface IJSCallback {

    /**
     * 常规回调接口
     */
    void callback(String callbackId, int errCode, String data, @Nullable JSInterface.JSRoute route);

    /**
     * 向网页派发事件
     */
    void dispatchEvent(String event, JSONObject data);
}
