/*
 * One shared instance accepts messages and release calls without acting on them and reports every
 * command as unhandled. Flag and permission queries are answered negatively through the callback
 * that is passed in.
 */
package com.alrivik.feature.novel.tts;

import android.webkit.ValueCallback;

public class MiddlewareNovelHandler {
    private static final MiddlewareNovelHandler sInstance = new MiddlewareNovelHandler();

    public static MiddlewareNovelHandler getInstance() {
        return sInstance;
    }
    public void sendMessage(Object msgObj, boolean enterBackGround) {}
    public boolean handleCommand(String msg) {
        return false;
    }
    public void queryFlag(Object msgObj, ValueCallback<String> callback) {
        // A null callback is skipped. Otherwise the string "false" is delivered directly on the
        // calling thread, before this method returns.
        if (callback != null) {
            callback.onReceiveValue("false");
        }
    }

    public void release() {
    }
    public void checkPermission(Object permission, String webViewUrl, ValueCallback<Boolean> callback) {
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }
}
