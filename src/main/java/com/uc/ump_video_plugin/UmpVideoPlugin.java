/*
 * Connects the Flutter engine to the video player code. On engine attach it builds one
 * VideoPlayerPlugin from the engine's messenger, texture registry and assets, makes it the handler
 * of the "flutter.io/umpVideoPlayer" method channel, and registers a platform view factory that
 * looks up a player's view adapter by id through that same object. Activity attach and reattach
 * then hand the current Activity to that VideoPlayerPlugin.
 */
package com.uc.ump_video_plugin;

import android.os.Build;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * UmpVideoPlugin
 */
public class UmpVideoPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware {


    private final static String METHOD_CHANNEL_NAME = "flutter.io/umpVideoPlayer";
    private final static String PLATFORM_UNIQUE_NAME = "flutter.io/umpVideoPlayerPlatformView";


    /**
     * Set in onAttachedToEngine and null before it, so the activity callbacks rely on the engine
     * attaching first.
     */
    VideoPlayerPlugin videoPlayerPlugin;

    static {
        ReportUtil.addClassCallTime(1209290038);
        ReportUtil.addClassCallTime(891579524);
        ReportUtil.addClassCallTime(349546779);
        ReportUtil.addClassCallTime(646041313);
    }

    /**
     * Replies to getPlatformVersion with "Android " plus the OS release string, for example
     * "Android 13", and reports every other method as not implemented.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Only a non-null Activity is passed on, so a null one leaves the previous Activity in
        // place.
        if (binding.getActivity() != null) {
            videoPlayerPlugin.setActivity(binding.getActivity());
        }
    }


    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        videoPlayerPlugin = new VideoPlayerPlugin(
                flutterPluginBinding.getBinaryMessenger(),
                flutterPluginBinding.getTextureRegistry(),
                flutterPluginBinding.getFlutterAssets());
        final MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), METHOD_CHANNEL_NAME);
                
        channel.setMethodCallHandler(videoPlayerPlugin);
        // The factory gets a method reference rather than an adapter, so each lookup reads the
        // players that exist when a view is created.
        flutterPluginBinding
                .getPlatformViewRegistry()
                .registerViewFactory(PLATFORM_UNIQUE_NAME,
                        new PlatformVideoViewFactory(videoPlayerPlugin::getVideoViewAdapter));

    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }


    @Override
    public void onDetachedFromActivity() {
    }


    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // Reuses the attach path so the recreated Activity replaces the one from before the
        // configuration change.
        onAttachedToActivity(binding);
    }
}
