package com.alrivik.main;

import android.util.Log;

/**
 * Requests that reach the app through another app's intent: a WeChat request (a document that
 * WeChat hands over with its request) is noted; the WeChat open SDK answers it only while WeChat
 * is installed, which it is not here (see the SDK's stand-in).
 */
public final class IntentHandler {
    private static final String TAG = "IntentHandler";

    private IntentHandler() {
    }

    public static void handleWxRequest(String wxOnReq) {
        Log.i(TAG, "WeChat request: " + wxOnReq);
    }
}
