/*
 * Answers two method-channel queries from Flutter by returning build-time flags: "outputLog"
 * returns whether log output is enabled, "outputFpsLog" whether FPS log output is enabled, and any
 * other method name returns without sending a result.
 */
package com.alrivik.feature.flutter.plugin.wpk;

import androidx.annotation.NonNull;

import com.alrivik.BuildConfig;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class WpkHandler implements MethodChannel.MethodCallHandler {

    /**
     * The Dart side must use this exact string for its calls to reach this handler.
     */
    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/wpk";

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method){
            case "outputLog":
                result.success(BuildConfig.ENABLE_WPK_OUTPUT_LOG);
                break;
            case "outputFpsLog":
                result.success(BuildConfig.ENABLE_WPK_OUTPUT_FPS_LOG);
                break;
            default:
                break;
        }
    }
}
