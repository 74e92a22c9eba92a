package com.alrivik.feature.webwindow;

/**
 * What the web windows' controller offers the handlers that work with web windows: a new window
 * not yet shown, the window on top, and showing a window on a window stack of its own.
 */
public interface IWebController {
    WebWindow createWebWindow();

    WebWindow getCurrentWebWindow();

    void openWebWindowInNewStack(WebWindow window, boolean animated, boolean popCurrent, boolean switchToIt);

    /** A new web window loading the address, shown on a window stack of its own. */
    default WebWindow createWebWindowInNewStack(String url, boolean animated, boolean popCurrent, boolean switchToIt,
                                                boolean newStack, int windowSource, UrlLoadParam param) {
        WebWindow window = createWebWindow();
        window.loadUrl(param != null && url != null && url.equals(param.url) ? param.buildUrl() : url);
        openWebWindowInNewStack(window, animated, popCurrent, switchToIt);
        return window;
    }
}
