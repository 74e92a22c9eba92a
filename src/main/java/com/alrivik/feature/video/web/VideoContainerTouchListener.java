package com.alrivik.feature.video.web;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a video container's touches to the videos' views that listen to it, before the
 * container's own views see them.
 */
public class VideoContainerTouchListener {
    private final List<View.OnTouchListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(View.OnTouchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(View.OnTouchListener listener) {
        listeners.remove(listener);
    }

    public void videoContainerDispatchTouchEvent(MotionEvent ev) {
        for (View.OnTouchListener listener : listeners) {
            listener.onTouch(null, ev);
        }
    }
}
