/*
 * Exposes a Flutter method channel that lets Dart code read and write FlutterDev properties by
 * key. onAttachedToEngine creates the channel on the engine's messenger and registers this object
 * as its handler. onDetachedFromEngine unregisters the handler and drops the channel, so detach
 * must follow attach. Each entry point first offers the call to surgeon$dispatch when
 * InstrumentAPI reports support for its id, and skips its own body if so.
 */
package com.alrivik.feature.flutter.plugin.dev;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterDevPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {

    private static transient ISurgeon $surgeonFlag;
    /**
     * The Dart side must open a MethodChannel with exactly this name for its calls to reach
     * onMethodCall.
     */
    public static final String PLUGIN_NAME = "com.bririlin.flutter/method/dev";
    private static final String TAG = "FlutterDevPlugin";
    private MethodChannel channel;

    static {
        ReportUtil.addClassCallTime(1827265867);
        ReportUtil.addClassCallTime(891579524);
        ReportUtil.addClassCallTime(349546779);
    }

    public FlutterDevPlugin() {
    }

    private void setupChannel(Context context, BinaryMessenger messenger) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, messenger});
            return;
        }
        MethodChannel channel2 = new MethodChannel(messenger, PLUGIN_NAME);
        channel = channel2;
        channel2.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, binding});
            return;
        }
        setupChannel(binding.getApplicationContext(), binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, binding});
            return;
        }
        // Clearing the handler before dropping the field stops the engine from delivering further
        // calls to this instance.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, call, result});
            return;
        }
        String method = call.method;
        // Selects the branch below: 0 for setProp, 1 for getProp, and 65535 for any other name,
        // which ends in notImplemented.
        char c = 65535;
        // Matches the method name by its hashCode first and then confirms it with equals, so
        // another name with the same hash keeps c at 65535.
        switch (method.hashCode()) {
            case 1984877285:
                if (method.equals("setProp")) {
                    c = 0;
                    break;
                }
                break;
            case -75232295:
                if (method.equals("getProp")) {
                    c = 1;
                    break;
                }
                break;
        }
        if (c == 0) {
            // Expects key and value as strings and enableOfficial as a Boolean. enableOfficial
            // must be present, because it is unboxed directly.
            String key = (String) call.argument("key");
            String value = (String) call.argument("value");
            boolean official = ((Boolean) call.argument("enableOfficial")).booleanValue();
            // When neither enableOfficial nor FlutterDev.ENABLE is true, the call still replies
            // true but stores nothing, so the Dart side sees the same reply for a skipped write
            // and a real one.
            if (!official && !FlutterDev.ENABLE) {
                result.success(true);
            } else if (!TextUtils.isEmpty(key)) {
                FlutterDev.setProp(key, value);
                result.success(true);
            } else {
                // An empty or missing key is the only case answered with an error; value may be
                // null and is passed through to setProp.
                result.error("argument_error", "key is null!", null);
            }
        } else if (c != 1) {
            result.notImplemented();
        } else {
            String key2 = (String) call.argument("key");
            boolean official2 = ((Boolean) call.argument("enableOfficial")).booleanValue();
            // Uses the same gate as setProp. When it is closed, the reply is an empty string, the
            // same empty string passed as the second argument to getProp.
            if (!official2 && !FlutterDev.ENABLE) {
                result.success("");
            } else if (!TextUtils.isEmpty(key2)) {
                result.success(FlutterDev.getProp(key2, ""));
            } else {
                result.error("argument_error", "key is null!", null);
            }
        }
    }
}
