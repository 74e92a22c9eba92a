package com.alrivik.ui.base.environment.util;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

/** Visits the windows of a stack (AbsWindowManager.traverseWindowStack). */
public interface IHandler {
    /** True stops the visit here. */
    boolean handle(AbsWindow window);

    /** The same visit, told whether the window's stack is traceless (incognito). */
    default boolean handle(AbsWindow window, boolean isTraceless) {
        return handle(window);
    }
}
