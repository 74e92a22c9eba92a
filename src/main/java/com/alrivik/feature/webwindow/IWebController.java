package com.alrivik.feature.webwindow;

/**
 * What the web windows' controller offers the handlers that work with web windows: a new window
 * not yet shown, the window on top, and showing a window on a window stack of its own.
 */
public interface IWebController {
    WebWindow createWebWindow();

    WebWindow getCurrentWebWindow();

    void openWebWindowInNewStack(WebWindow window, boolean animated, boolean popCurrent, boolean switchToIt);
}
