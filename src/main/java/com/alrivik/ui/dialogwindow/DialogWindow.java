package com.alrivik.ui.dialogwindow;

import android.content.Context;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

/**
 * A window that shows a dialog over the window under it: pushed on the window stack like any
 * window, so that back closes it first.
 */
public class DialogWindow extends AbsWindow {
    public DialogWindow(Context context, WindowCallBacks callBacks) {
        super(context, callBacks);
    }
}
