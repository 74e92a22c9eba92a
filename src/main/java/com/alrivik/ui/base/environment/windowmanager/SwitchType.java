package com.alrivik.ui.base.environment.windowmanager;

/** How the top window changed: a window was pushed on top, or the top one was popped. */
public enum SwitchType {
    Push,
    Pop
}
