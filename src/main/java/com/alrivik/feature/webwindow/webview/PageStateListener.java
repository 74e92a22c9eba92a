package com.alrivik.feature.webwindow.webview;

/**
 * Hears how a web view's page goes: each layout of a loaded page (success false when the page
 * failed) and each address the page moves to.
 */
public interface PageStateListener {
    void onFirstLayoutFinished(boolean success, String url);

    void shouldOverrideUrlLoading(String url);
}
