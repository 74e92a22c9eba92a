package com.alrivik.feature.flutter.plugin.webview;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * A named JavaScript channel of a Flutter page's web view: the page's script calls
 * {@code <name>.postMessage(text)}, and the text goes to the Flutter page on the view's channel
 * ("javascriptChannelMessage", with the channel's name), on the main thread.
 */
public class JavaScriptChannel {
    private final MethodChannel methodChannel;
    private final String javaScriptChannelName;
    private final Handler platformThreadHandler;

    public JavaScriptChannel(MethodChannel methodChannel, String javaScriptChannelName, Handler platformThreadHandler) {
        this.methodChannel = methodChannel;
        this.javaScriptChannelName = javaScriptChannelName;
        this.platformThreadHandler = platformThreadHandler;
    }

    @JavascriptInterface
    public void postMessage(final String message) {
        platformThreadHandler.post(() -> {
            Map<String, Object> arguments = new HashMap<>();
            arguments.put("channel", javaScriptChannelName);
            arguments.put("message", message);
            methodChannel.invokeMethod("javascriptChannelMessage", arguments);
        });
    }
}
