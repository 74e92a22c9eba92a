package com.alrivik.feature.flutter.plugin.common;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter pages' common data source channel ("com.bririlin.flutter/method/common_data_source"),
 * registered with the other channels when the engine starts (FlutterInitTask). This version of the
 * app names no data source that a page may ask for, so every call is answered as not implemented,
 * which the page's side takes as "no data here".
 */
public class CommonDataSourceCallHandler implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "com.bririlin.flutter/method/common_data_source";
    private static final CommonDataSourceCallHandler INSTANCE = new CommonDataSourceCallHandler();

    public static CommonDataSourceCallHandler getInstance() {
        return INSTANCE;
    }

    public void register(BinaryMessenger binaryMessenger) {
        new MethodChannel(binaryMessenger, CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
