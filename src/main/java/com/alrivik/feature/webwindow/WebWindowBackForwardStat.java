/*
 * Reports back and forward gestures of web windows as "webwindow" events through StatAgent; the
 * three public methods each name an action and the next address, and stat builds the shared
 * arguments.
 */
package com.alrivik.feature.webwindow;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics of the back and forward gestures of a web window: from which page to which.
 */
public class WebWindowBackForwardStat {

    public static void statGoBack(IUtStatPage page, String url, AbsWindow nextWindow) {
        stat("web_go_back", page, url, nextWindow != null ? nextWindow.getUrl() : null);
    }

    public static void statGoForward(IUtStatPage page, String url, AbsWindow nextWindow, String nextUrl) {
        // A forward move within the page's history has no next window, so the address passed in is
        // reported instead.
        stat("web_go_forward", page, url, nextWindow != null ? nextWindow.getUrl() : nextUrl);
    }

    public static void statGoForwardWindow(IUtStatPage page, String url, AbsWindow nextWindow) {
        stat("web_go_forward_window", page, url, nextWindow != null ? nextWindow.getUrl() : null);
    }

    private static void stat(String action, IUtStatPage page, String url, String nextUrl) {
        Map<String, String> args = new HashMap<>();
        // Null page or addresses become empty strings, so every event carries all three keys.
        args.put("page", page != null ? page.getPageName() : "");
        args.put("url", url == null ? "" : url);
        args.put("next_url", nextUrl == null ? "" : nextUrl);
        StatAgent.onEvent("webwindow", action, args);
    }
}
