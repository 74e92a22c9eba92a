package com.alrivik.webcore;

import android.webkit.CookieManager;

/**
 * The browser's web core: here the system web view, whose core is loaded with the process. It is
 * initialised once its cookie store answers.
 */
public class WebCoreManager {
    private static final WebCoreManager INSTANCE = new WebCoreManager();

    public static WebCoreManager getInstance() {
        return INSTANCE;
    }

    /** The core type the web views run on (the system web view's). */
    public int getCoreType() {
        return com.uc.webview.export.WebView.getCoreType();
    }

    /** The same as isInitialized: the core is ready for pages. */
    public boolean isWebCoreReady() {
        return isInitialized();
    }

    public boolean isInitialized() {
        try {
            return CookieManager.getInstance() != null;
        } catch (Throwable e) {
            return false;
        }
    }

    // waiting for the core
    /** The system core loads with the process: a waiter hears at once whether it answers. */
    public void addWebCoreCallback(WebCoreCallback callback) {
        if (callback == null) {
            return;
        }
        if (isInitialized()) {
            callback.onWebCoreLoadSuccess();
        } else {
            callback.onWebCoreLoadException();
        }
    }

    public void loadWebCore(WebCoreCallback callback) {
        addWebCoreCallback(callback);
    }

    public boolean isWebCoreLoaded() {
        return isInitialized();
    }

    // who waits for the core
    /** The core is loaded with the process here: a callback added is told at once how it went. */
    public void addCallback(WebCoreCallback callback) {
        addWebCoreCallback(callback);
    }
}
