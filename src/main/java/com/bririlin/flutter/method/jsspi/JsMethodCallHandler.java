/*
 * Serves the Flutter JS API method channel, which accepts only jsApiInvoke. Its "method" and
 * "args" arguments go to the FlutterJsApiAdapter registered in Services, whose callback later
 * completes the Flutter Result with data, or with an error code, message and details.
 */
package com.bririlin.flutter.method.jsspi;

import com.uc.base.module.service.Services;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Description: Flutter调用JSAPI的Handler
 */
public class JsMethodCallHandler implements MethodChannel.MethodCallHandler {
    /**
     * Flutter端约定传入的方法名
     */
    public static final String METHOD_NAME = "jsApiInvoke";
    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/jsapi";
    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        // Any other name is answered as an error with details "{}".
        if (!METHOD_NAME.equals(call.method)) {
            result.error("Invalid methodName", "methodName should be " + METHOD_NAME, "{}"); // 这里报错，而非走到默认处理逻辑
            return;
        }
        // JSAPI方法名 和 传入参数
        final String method = call.argument("method");
        final String args = call.argument("args");
        // The Result is completed asynchronously, when the adapter's handleResult delivers the
        // answer.
        FlutterJsApiAdapter apiAdapter = Services.get(FlutterJsApiAdapter.class);
        apiAdapter.invokeJsApi(method, args, new IJsCallback() {
            @Override
            public void success(String data) {
                result.success(data);
            }

            @Override
            public void error(String code, String message, String details) {
                result.error(code, message, details);
            }
        });
    }
}
