/*
 * Adapts one MtopListener to the finish, header and cache callbacks and re-posts each event to the
 * Android main thread. Each callback forwards only when the wrapped listener implements the
 * matching interface; otherwise that event is dropped. The event and its context object are
 * captured and passed on unchanged.
 */
package com.alrivik.feature.flutter.plugin.mtop.core;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopListener;

public class MTListener implements MtopCallback.MtopFinishListener, MtopCallback.MtopHeaderListener, MtopCallback.MtopCacheListener {

    private final MtopListener listener;
    private final Handler handler;

    public MTListener(MtopListener listener) {
        this.listener = listener;
        // The handler is bound to the main looper, so the posted runnables run on the UI thread
        // whichever thread delivered the event.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCached(MtopCacheEvent event, Object o) {
        // The instanceof check lets a listener subscribe to only some of the three event kinds
        // without failing a cast.
        if (listener instanceof MtopCallback.MtopCacheListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((MtopCallback.MtopCacheListener) listener).onCached(event, o);
                }
            });

        }
    }

    @Override
    public void onFinished(MtopFinishEvent event, Object o) {
        if (listener instanceof MtopCallback.MtopFinishListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((MtopCallback.MtopFinishListener) listener).onFinished(event, o);
                }
            });
        }
    }

    @Override
    public void onHeader(MtopHeaderEvent event, Object o) {
        if (listener instanceof MtopCallback.MtopHeaderListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((MtopCallback.MtopHeaderListener) listener).onHeader(event, o);
                }
            });
        }
    }
}
