package com.alrivik.feature.webwindow.stat;

/**
 * Marks whether the web view events reported now come from a pre-rendered page.
 */
public class WebViewEventStat {
    private static volatile boolean sPreRendering;
    private static volatile boolean sPreRender;

    /** A pre-render of the current web window is starting. */
    public static void setPreRendering(boolean preRendering) {
        sPreRendering = preRendering;
    }

    /** A pre-render of a search window is starting. */
    public static void markPreRender(boolean preRender) {
        sPreRender = preRender;
    }

    public static boolean isPreRendering() {
        return sPreRendering || sPreRender;
    }

    private static volatile boolean sSearchPageEntered;

    /** The search page was entered: the web view events that follow come from a load it starts. */
    public static void setSearchPageEntered(boolean entered) {
        sSearchPageEntered = entered;
    }
}
