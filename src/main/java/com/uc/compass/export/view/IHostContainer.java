package com.uc.compass.export.view;

/** A view that holds compass pages for the host: whether it is on the screen's window now. */
public interface IHostContainer {
    boolean isAttached();
}
