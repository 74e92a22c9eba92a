package com.alrivik.feature.webwindow.addressbar;

/**
 * Told when a search window's address bar is tapped: back, forward, stop, or the bar while it is
 * shrunk (the window expands it again).
 */
public interface IAddressCallback {
    void onAddressClickForward();

    void onAddressClickBack();

    void onAddressClickDuringShrink();

    void onAddressClickStop();
}
