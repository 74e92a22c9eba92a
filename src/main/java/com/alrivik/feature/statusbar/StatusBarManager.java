package com.alrivik.feature.statusbar;

import android.content.res.Resources;

import com.ucweb.common.util.ContextManager;

/** The system status bar over the browser's windows. */
public class StatusBarManager {
    // the cast page's black status bar and its restore
    /** The factory that sets a page's status bar up and changes its theme: this controller. */
    public StatusBarManager getStatusBarFactory() {
        return this;
    }

    /** Applies the param's colour and icons to its activity's status bar. */
    public void changeStatusBarTheme(com.alrivik.ui.statusbar.StatusBarParam param) {
        param.refresh(param.getContext());
    }

    private static final StatusBarManager INSTANCE = new StatusBarManager();

    public static StatusBarManager getInstance() {
        return INSTANCE;
    }

    /** The status bar's height in pixels, as the system gives it (0 where it has none). */
    public int getStatusBarHeight() {
        Resources res = ContextManager.getApplicationContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // The status bar of a page of its own: the param's look applied to its activity.
    public StatusBarManager getStatusBar() {
        return this;
    }

    // The mini program host's name for the same controller.
    public StatusBarManager getStatusBarController() {
        return this;
    }

    public void initStatusBar(com.alrivik.ui.statusbar.StatusBarParam param) {
        param.refresh(param.getContext());
    }
}
