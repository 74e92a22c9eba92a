package com.alrivik.webcore;

/** Told once the web core has loaded, or failed to. */
public interface WebCoreCallback {
    void onWebCoreLoadSuccess();

    void onWebCoreLoadException();
}
