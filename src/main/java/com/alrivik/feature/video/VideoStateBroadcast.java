/*
 * Forwards player lifecycle callbacks as named events through the EventHandler singleton, each
 * with a new empty map as payload and null as the third argument. Listeners elsewhere learn this
 * way when a video starts, stops, completes or has its close button tapped; the wrapper passed in
 * is not read.
 */
package com.alrivik.feature.video;

import com.bririlin.flutter.method.event.EventHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class VideoStateBroadcast implements IVideoListener {

    static {
        ReportUtil.addClassCallTime(261194716);
        ReportUtil.addClassCallTime(877415180);
    }

    @Override
    public void onStart(IVideoViewWrapper videoViewWrapper) {
        EventHandler.getInstance().invokeEvent("VideoPlay_onStart", new HashMap<>(), null);
    }

    @Override
    public void onStop(IVideoViewWrapper videoViewWrapper) {
        EventHandler.getInstance().invokeEvent("VideoPlay_onStop", new HashMap<>(), null);

    }

    @Override
    public void onComplete(IVideoViewWrapper videoViewWrapper) {
        EventHandler.getInstance().invokeEvent("VideoPlay_onComplete", new HashMap<>(), null);
    }

    @Override
    public void onCloseButtonClicked(IVideoViewWrapper videoViewWrapper) {
        // The event name drops the "Button" part of the callback name, so listeners must match
        // "VideoPlay_onClose".
        EventHandler.getInstance().invokeEvent("VideoPlay_onClose", new HashMap<>(), null);
    }
}
