package com.alrivik.ui.base.environment.windowmanager;

import android.content.Context;

/**
 * A window that takes its keys itself (its dispatchKeyEvent) before the window manager's own
 * handling (back pops it).
 */
public class HandleKeyAbsWindow extends AbsWindow {

    public HandleKeyAbsWindow(Context context) {
        super(context);
    }
}
