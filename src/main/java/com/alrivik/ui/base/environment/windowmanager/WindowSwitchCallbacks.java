package com.alrivik.ui.base.environment.windowmanager;

/** Told each time the top window of the current stack changes. */
public interface WindowSwitchCallbacks {
    void onWindowSwitch(SwitchType type, AbsWindow from, AbsWindow to, boolean animated);
}
