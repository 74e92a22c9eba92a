package com.alrivik.ui.base.environment.windowmanager;

/**
 * A window that goes forward in its own history (a forward gesture or button asks it first).
 */
public interface IWindowBackForwardHandler {
    boolean canGoForward();

    void goForward();
}
