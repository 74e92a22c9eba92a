package com.alrivik.ui.base.environment.windowmanager;

/** A window with an address bar: the address it shows. */
public interface IWindowAddressBarHandler {
    String getAddressBarUrl();

    // the search windows colour their bar after the page
    void setAddressBarForegroundColor(int color);

    void animateAddressBarForegroundColor(int fromColor, int toColor);
}
