package com.alrivik.ui.toast;

/**
 * A toast's callback that also follows the window under it: paused for a short while (the user
 * left the app), or redrawn in the night or day theme.
 */
public abstract class IWindowStateCallBack implements ToastLifeCycleCallback {
    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    public abstract void onWindowShortTimePaused();

    public abstract void onWindowUIStateChanged(boolean isNight);
}
