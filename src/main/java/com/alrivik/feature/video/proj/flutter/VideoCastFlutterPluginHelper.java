/*
 * Connects Flutter method channels to the projection plugin, whose MethodCall and Result types
 * differ from Flutter's. setupChannels must run before any traffic. It opens a core channel and a
 * biz channel on the messenger, points the plugin's outgoing methodChannel and bizMethodChannel at
 * them, and gives both one incoming handler. That handler wraps each Flutter call and result in
 * the plugin's types. It offers the call to CloudCast first and otherwise hands it to the current
 * plugin.
 */
package com.alrivik.feature.video.proj.flutter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.mirror.ProjLog;
import com.uc.mirror.flutter.ProjFlutterPlugin;
import com.alrivik.feature.video.proj.discovery.ProjNsdDiscoveryManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 初始化 ProjFlutterPlugin 并进行类型转换
 */
public class VideoCastFlutterPluginHelper {
    private static final String TAG = "VideoCastFlutterPluginHelper";


    /**
     * Logs the method name, then sends the call out on the Flutter core channel. The plugin
     * reaches this through the lambda set in setupChannels.
     */
    private static void invokeCoreMethod(MethodChannel coreMethodChannel, String method, Object arguments) {
        ProjLog.d(TAG, "core channel invoke method:" + method);
        coreMethodChannel.invokeMethod(method, arguments);
    }

    private static void invokeBizMethod(MethodChannel bizMethodChannel, String method, Object arguments) {
        ProjLog.d(TAG, "biz channel invoke method:" + method);
        bizMethodChannel.invokeMethod(method, arguments);
    }

    /**
     * Calls arriving on either channel come here, so the core and biz channels share one dispatch
     * path.
     */
    private static void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        //实现两个mirror中两个接口方便转调
        com.uc.mirror.flutter.MethodCall projCall = new com.uc.mirror.flutter.MethodCall(call.method) {
            @Override
            @Nullable
            public <T> T argument(@Nullable String key) {
                return call.argument(key);
            }
        };
        // Each callback forwards unchanged to the Flutter result, so whichever handler receives
        // projResult answers the Flutter caller directly.
        com.uc.mirror.flutter.MethodChannel.Result projResult = new com.uc.mirror.flutter.MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result1) {
                result.success(result1);
            }

            @Override
            public void error(@NonNull String errorCode, @NonNull String errorMessage, @Nullable Object errorDetails) {
                result.error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
                result.notImplemented();
            }
        };

        // CloudCast gets the first chance at every call. When it returns true it has already
        // replied, so the plugin must not receive the call too.
        if (CloudCast.handleMethodCall(projCall, projResult)) {
            return;
        }

        ProjFlutterPlugin.Companion.currentPlugin().onMethodCall(projCall, projResult);

        // After the plugin handles refreshDevice, NSD discovery is also restarted. A refresh
        // therefore both reaches the plugin and rescans the network.
        if ("refreshDevice".equals(projCall.getMethod())) {
            ProjNsdDiscoveryManager.getInstance().restartDiscovery();
        }
    }

    public static void setupChannels(BinaryMessenger binaryMessenger) {
        final MethodChannel coreMethodChannel = new MethodChannel(binaryMessenger, ProjFlutterPlugin.Companion.getPLUGIN_NAME());
        final MethodChannel bizMethodChannel = new MethodChannel(binaryMessenger, ProjFlutterPlugin.Companion.getBIZ_PLUGIN_NAME());
        // The lambdas capture the channels created here. Calling setupChannels again replaces both
        // outgoing routes on the current plugin.
        ProjFlutterPlugin.Companion.currentPlugin().methodChannel = (method, arguments) -> VideoCastFlutterPluginHelper.invokeCoreMethod(coreMethodChannel, method, arguments);
        ProjFlutterPlugin.Companion.currentPlugin().bizMethodChannel = (method, arguments) -> VideoCastFlutterPluginHelper.invokeBizMethod(bizMethodChannel, method, arguments);
        MethodChannel.MethodCallHandler handler = (call, result) -> handleMethodCall(call, result);
        coreMethodChannel.setMethodCallHandler(handler);
        bizMethodChannel.setMethodCallHandler(handler);
        ProjFlutterPlugin.Companion.currentPlugin().setBizCallHandler(new VideoCastFlutterBizHandler());
    }
}
