/*
 * Lets Flutter start file scanning and media-info updates through one method channel. onMethodCall
 * maps accessFile and startFileScan to FileFactory.getInstance(), and the start and stop
 * media-info calls to MediaFileInfoHelper.INSTANCE. Each known call is answered with true once it
 * returns. The channel is registered on attach and unregistered on detach, and each of the three
 * methods first offers its call to the surgeon hook.
 */
package com.alrivik.feature.flutter.plugin.files;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.files.FileFactory;
import com.alrivik.files.helper.MediaFileInfoHelper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FileScannerPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {

    private static transient ISurgeon $surgeonFlag;

    /**
     * The Dart side must use this exact name; calls made under any other name do not reach this
     * handler.
     */
    public static final String PLUGIN_NAME = "com.bririlin.flutter/method/file_scanner";

    private MethodChannel methodChannel;

    static {
        ReportUtil.addClassCallTime(1167293543);
        ReportUtil.addClassCallTime(891579524);
        ReportUtil.addClassCallTime(349546779);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, flutterPluginBinding});
            return;
        }
        // Setting this object as handler routes each call on the channel into onMethodCall until
        // detach clears it.
        methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), PLUGIN_NAME);
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, binding});
            return;
        }
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, call, result});
            return;
        }
        switch (call.method) {
            case "accessFile":
            {
                // path is null when the caller leaves it out, and it is passed to accessFile as it
                // is.
                String path = call.argument("path");
                FileFactory.getInstance().accessFile(path);
                // true only means the call returned without throwing; no result from FileFactory
                // is passed back, and the other known calls follow the same pattern.
                result.success(true);
                break;
            }
            case "startFileScan":
                FileFactory.getInstance().startFileScan();
                result.success(true);
                break;
            case "startUpdateMediaInfo":
                MediaFileInfoHelper.INSTANCE.startUpdateMediaInfo();
                result.success(true);
                break;
            case "stopUpdateMediaInfo":
                MediaFileInfoHelper.INSTANCE.stopUpdateMediaInfo();
                result.success(true);
                break;
            default:
                // Unknown method names get notImplemented instead of a success.
                result.notImplemented();
                break;
        }
    }
}
