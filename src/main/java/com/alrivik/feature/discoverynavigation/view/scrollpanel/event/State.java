/*
 * Defines a gesture state; each call receives the handler so the state can replace itself through
 * setState.
 */
package com.alrivik.feature.discoverynavigation.view.scrollpanel.event;

import android.view.MotionEvent;

/**
 * 手势状态机
 */
public interface State {
    boolean dispatchTouchEvent(ScrollPanelTouchEventHandler handler, MotionEvent event);

    void onFullVisible(ScrollPanelTouchEventHandler handler);

}
