package com.uc.compass.router.panel;

/** Told when a panel is closed; true when the listener took its exit. */
public interface IPanelListener {
    boolean onExit();
}
