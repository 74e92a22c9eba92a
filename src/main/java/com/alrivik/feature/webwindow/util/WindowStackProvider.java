package com.alrivik.feature.webwindow.util;

import com.ucweb.common.util.ContextManager;

/**
 * What the browser's window stacks allow now. A switch of the current stack's mode (traceless or
 * not) needs the activity that holds the windows on top: while none shows, the switch is held back.
 */
public class WindowStackProvider {
    private static final WindowStackProvider INSTANCE = new WindowStackProvider();

    public static WindowStackProvider getInstance() {
        return INSTANCE;
    }

    /** Whether the current stack may not switch to the mode asked (true: traceless) now. */
    public boolean isModeSwitchBlocked(boolean toIncognito) {
        return ContextManager.getTopActivity() == null;
    }
}
