package com.elmeza.image;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.elmeza.image.thumb.ExtendImageDecoder;
import com.elmeza.image.thumb.ThumbnailCache;
import com.elmeza.image.thumb.ThumbnailHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 图片缩略图插件
 */
public class BassImagePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * While this is null or does not support a given id string, each method runs its own body; ids
     * are fixed per method.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Channel name that the Dart side must use for its calls to reach onMethodCall.
     */
    public static final String PLUGIN_NAME =
            "com.elmeza.flutter/method/bass_image";

    private MethodChannel channel;
    /**
     * Null before attach and after detach; onMethodCall replies no_context during that window
     * instead of touching ThumbnailHelper.
     */
    private Context context;

    static {
        ReportUtil.addClassCallTime(78011345);
        ReportUtil.addClassCallTime(349546779);
        ReportUtil.addClassCallTime(891579524);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, binding});
            return;
        }
        // The decoder is registered before the channel opens, using the application context rather
        // than an activity context.
        FlutterEngine.setExtendImageDecoder(
                "bass_file://".getBytes(),
                new ExtendImageDecoder(binding.getApplicationContext()));
        setupChannel(binding.getApplicationContext(), binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, binding});
            return;
        }
        context = null;
        // The handler is cleared before the channel reference is dropped, so later messages on
        // this name no longer reach this instance.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, call, result});
            return;
        }
        if (context == null) {
            result.error("no_context", "file_manager plugin requires a context.", null);
            return;
        }

        // Unknown method names reply notImplemented, which the Dart side sees as a
        // missing-implementation error.
        switch (call.method) {
            case "loadThumbnail":
                handleLoadThumbnail(call, result);
                break;
            case "removeThumbnail":
                handleRemoveThumbnail(call, result);
                break;
            case "getThumbnailInfo":
                handleGetThumbnailInfo(call, result);
                break;
            case "cancelThumbnail":
                handleCancelThumbnail(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void handleCancelThumbnail(MethodCall call, MethodChannel.Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, call, result});
            return;
        }
        // call.argument returns null when the key is absent, and TextUtils.isEmpty treats both
        // null and "" as empty, so either case replies argument_error.
        String path = call.argument("path");
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }

        // 0 stands for "no preference". When the key is present, its value is cast to Integer and
        // unboxed, so it must arrive as an Integer.
        int preferredWidth = 0;
        if (call.hasArgument("preferredWidth")) {
            preferredWidth = call.argument("preferredWidth");
        }
        int preferredHeight = 0;
        if (call.hasArgument("preferredHeight")) {
            preferredHeight = call.argument("preferredHeight");
        }

        // Replies true unconditionally, whether or not a matching task was found to cancel.
        ThumbnailHelper.cancel(path, preferredWidth, preferredHeight);
        result.success(true);
    }


    private void handleGetThumbnailInfo(MethodCall call, MethodChannel.Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, call, result});
            return;
        }
        String path = call.argument("path");
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }

        int preferredWidth = 0;
        if (call.hasArgument("preferredWidth")) {
            preferredWidth = call.argument("preferredWidth");
        }
        int preferredHeight = 0;
        if (call.hasArgument("preferredHeight")) {
            preferredHeight = call.argument("preferredHeight");
        }

        // A null info is replaced by an empty map, so Dart always receives a map rather than null.
        Map<String, Object> info = ThumbnailHelper.getThumbnailInfoMap(path, preferredWidth, preferredHeight);
        result.success(info == null
                ? new HashMap<String, Object>() : info);
    }

    private void handleLoadThumbnail(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, call, result});
            return;
        }
        String path = call.argument("path");
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }
        int preferredWidth = 0;
        if (call.hasArgument("preferredWidth")) {
            preferredWidth = call.argument("preferredWidth");
        }
        int preferredHeight = 0;
        if (call.hasArgument("preferredHeight")) {
            preferredHeight = call.argument("preferredHeight");
        }
        // The defaults used when keys are absent are file_type 0, disk cache on and use_origin
        // off. As with width and height, present values are cast and unboxed.
        int file_type = 0;
        if (call.hasArgument("file_type")) {
            file_type = call.argument("file_type");
        }
        boolean disk_cache = true;
        if (call.hasArgument("disk_cache")) {
            disk_cache = call.argument("disk_cache");
        }
        boolean use_origin = false;
        if (call.hasArgument("use_origin")) {
            use_origin = call.argument("use_origin");
        }
        // The Result is not answered here. ThumbnailHelper.loadThumbnail receives it and is
        // responsible for the single reply.
        ThumbnailHelper.loadThumbnail(context, path, file_type, preferredWidth, preferredHeight, disk_cache, use_origin, result);
    }

    private void handleRemoveThumbnail(MethodCall call, MethodChannel.Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, call, result});
            return;
        }
        String path = call.argument("path");
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }

        int preferredWidth = 0;
        if (call.hasArgument("preferredWidth")) {
            preferredWidth = call.argument("preferredWidth");
        }
        int preferredHeight = 0;
        if (call.hasArgument("preferredHeight")) {
            preferredHeight = call.argument("preferredHeight");
        }

        // Replies true right after the eviction call returns; this method does not report whether
        // any entry existed.
        ThumbnailHelper.evictThumbnail(path, preferredWidth, preferredHeight);
        result.success(true);
    }

    private void setupChannel(Context context, BinaryMessenger messenger) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, messenger});
            return;
        }
        // The context stored here is the application context from onAttachedToEngine, so it
        // outlives any single activity.
        this.context = context;
        channel = new MethodChannel(messenger, PLUGIN_NAME);
        channel.setMethodCallHandler(this);
        // The cache directory is reset on each attach from the context's getCacheDir().
        ThumbnailCache.setCacheDir(context.getCacheDir().getAbsolutePath());
    }
}
