/*
 * Answers two Flutter channel calls with empty placeholder payloads, and only when the "biz"
 * argument is "bookcity". getBizData replies with an empty string and getBizTemplate with an empty
 * map, each posted through ThreadManager.runOnMainThread. Any other biz value, and any other
 * method, gets no reply from this handler.
 */
package com.alrivik.feature.flutter.plugin.flutterbox;

import androidx.annotation.NonNull;

import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

public class FlutterBoxCallHandler implements MethodChannel.MethodCallHandler {

    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/flutterbox";
    public static final String GET_BIZ_TEMPLATE = "getBizTemplate";
    public static final String GET_BIZ_DATA = "getBizData";

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        switch (call.method) {
            case GET_BIZ_DATA: {
                String biz = call.argument("biz");
                // The constant goes first in equals, so a missing (null) "biz" argument simply
                // fails the check and the call is left unanswered.
                if ("bookcity".equals(biz)) {
                    ThreadManager.runOnMainThread(() -> replyEmptyString(result));
                }
            }
            break;
            case GET_BIZ_TEMPLATE: {
                String biz = call.argument("biz");
                if ("bookcity".equals(biz)) {
                    ThreadManager.runOnMainThread(() -> replyEmptyMap(result));
                }
            }
            break;
            // Unknown methods are dropped without calling result at all.
            default:
                break;
        }
    }

    private static void replyEmptyString(MethodChannel.Result result) {
        result.success("");
    }

    private static void replyEmptyMap(MethodChannel.Result result) {
        result.success(Collections.emptyMap());
    }
}
