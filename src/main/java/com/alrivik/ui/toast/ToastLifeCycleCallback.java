package com.alrivik.ui.toast;

/** Told when a toast shows and when it is gone. */
public interface ToastLifeCycleCallback {
    void onShow();

    void onDismiss();
}
