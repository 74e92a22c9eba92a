package com.alrivik.ui.base.environment.windowmanager;

/** A window with a history of pages: it goes back and forward through them. */
public interface IWindowBackForwardHandler {
    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();

    void reload();

    /** Drops the history entries after the current one. */
    void pruneForwardHistory();
}
