package com.alrivik.webcore;

/**
 * Told when the web core has loaded, or failed to.
 */
public interface WebCoreCallback {
    void onWebCoreLoadSuccess();

    void onWebCoreLoadException();
}
