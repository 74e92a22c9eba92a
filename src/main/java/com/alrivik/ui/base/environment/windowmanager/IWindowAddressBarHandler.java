package com.alrivik.ui.base.environment.windowmanager;

/** A window with an address bar: the address it shows. */
public interface IWindowAddressBarHandler {
    String getAddressBarUrl();
}
