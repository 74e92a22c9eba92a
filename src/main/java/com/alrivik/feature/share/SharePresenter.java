package com.alrivik.feature.share;

import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

/** A share started over a window stack: the window manager whose current window it shares from. */
public class SharePresenter {
    private final AbsWindowManager mWindowManager;

    public SharePresenter(AbsWindowManager windowManager) {
        mWindowManager = windowManager;
    }

    public AbsWindowManager getWindowManager() {
        return mWindowManager;
    }
}
