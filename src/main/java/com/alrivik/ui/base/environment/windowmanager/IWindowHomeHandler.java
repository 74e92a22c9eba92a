package com.alrivik.ui.base.environment.windowmanager;

/** A window that can go back to the home page. */
public interface IWindowHomeHandler {
    void goHome(boolean animated);
}
