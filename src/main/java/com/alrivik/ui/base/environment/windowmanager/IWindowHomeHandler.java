package com.alrivik.ui.base.environment.windowmanager;

/**
 * A window that takes the user back to the home page itself.
 */
public interface IWindowHomeHandler {
    void goHome(boolean animated);
}
