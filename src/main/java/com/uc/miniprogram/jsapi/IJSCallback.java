package com.uc.miniprogram.jsapi;

import org.json.JSONObject;

/**
 * Carries events and results from native code back to JS, the reverse direction of IJSHandler.
 */
public interface IJSCallback {
    /**
     * Dispatch an event to JSContext
     *
     * @param eventName event name
     * @param eventData event data
     */
    void dispatchEvent(String eventName, JSONObject eventData);

    /**
     * Callback to JSContext
     *
     * @param methodName javascript method on JSContext
     * @param id callback ID
     * @param data data in json string.
     */
    void callback(String methodName, int id, String data);
}
