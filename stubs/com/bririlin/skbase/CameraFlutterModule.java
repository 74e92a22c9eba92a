// Stand-in for the camera SDK's (skbase) Flutter module (ISKFlutter), which SKModule.getFlutter() hands
// out: the SDK is not shipped here, so of its channels it adds only the camera assets' one
// ("com.bririlin.flutter/method/camera_assets"), whose calls go to the app's own dorvebex handlers,
// the asset handler first, then the identify handler; a name that neither takes is not implemented.
// Replies reach the page on the main thread, as the engine wants them. It has no placeholder view of
// its own and keeps every page link as it is.
package com.bririlin.skbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bririlin.dorvebex.feature.asset.AssetKmpMethodHandler;
import com.bririlin.dorvebex.feature.asset.IdentifyKmpMethodHandler;
import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack;
import com.bririlin.skbase.module.ISKFlutter;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

final class CameraFlutterModule implements ISKFlutter {
    private final AssetKmpMethodHandler assetHandler = new AssetKmpMethodHandler();
    private final IdentifyKmpMethodHandler identifyHandler = new IdentifyKmpMethodHandler();

    @Override
    public void registerHandler(BinaryMessenger messenger) {
        new MethodChannel(messenger, AssetKmpMethodHandler.METHOD_CHANNEL).setMethodCallHandler((call, result) -> {
            Map<String, Object> args = new LinkedHashMap<>();
            if (call.arguments instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) call.arguments).entrySet()) {
                    args.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            MethodChannelCallBack reply = map -> new Handler(Looper.getMainLooper()).post(() -> result.success(map));
            if (!assetHandler.handleMethod(call.method, args, reply) && !identifyHandler.handleMethod(call.method, args, reply)) {
                result.notImplemented();
            }
        });
    }

    @Override
    public void onFlutterTTI() {
    }

    @Override
    public Object getFlutterStubView(String dataSource, Context context) {
        return null;
    }

    @Override
    public String interceptUpdateDeeplink(String page, String deeplink) {
        return null;
    }
}
