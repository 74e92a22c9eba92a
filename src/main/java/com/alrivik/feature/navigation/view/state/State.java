package com.alrivik.feature.navigation.view.state;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.LauncherView;

/**
 * A mode of the launcher (normal, sorting, dragging): the launcher hands its touches, keys, back
 * key and its widgets' events (1 delete, 3 click, 4 long click, 5 press) to its current state.
 */
public abstract class State {

    public void onEnter(LauncherView launcherView) {
    }

    public void onExit(LauncherView launcherView) {
    }

    public boolean dispatchKeyEvent(LauncherView launcherView, KeyEvent event) {
        return false;
    }

    public boolean dispatchTouchEvent(LauncherView launcherView, MotionEvent event) {
        return launcherView.superDispatchTouchEvent(event);
    }

    public boolean handleBackKey(LauncherView launcherView) {
        return false;
    }

    public void onWidgetEvent(LauncherView launcherView, AbstractWidget widget, int event, Object data) {
    }
}
