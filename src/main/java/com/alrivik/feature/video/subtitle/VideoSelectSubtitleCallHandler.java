package com.alrivik.feature.video.subtitle;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter subtitle picker's channel ("com.bririlin.flutter/method/video_select_subtitle"),
 * registered with the other channels when the engine starts (FlutterInitTask). The page hands the
 * subtitle file it picked to the video being played; no file in this version names the page's
 * methods or their arguments, nor a way for a pick to reach the player (the video presenter's
 * selectSubtitle is called only from the presenter itself), so every call is answered as not
 * implemented.
 */
public class VideoSelectSubtitleCallHandler implements MethodChannel.MethodCallHandler {
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
