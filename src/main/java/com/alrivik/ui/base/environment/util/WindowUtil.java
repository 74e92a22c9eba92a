package com.alrivik.ui.base.environment.util;

import com.bririlin.browser.R;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

/** The animations a window of the window stack comes in and goes with, other than the stack's default. */
public final class WindowUtil {
    private WindowUtil() {
    }

    /** The window rises from the bottom of the screen. */
    public static int getBottomPushAnimation(AbsWindow window) {
        return R.anim.push_bottom_in;
    }

    /** The window sinks to the bottom of the screen. */
    public static int getBottomPopAnimation(AbsWindow window) {
        return R.anim.push_bottom_out;
    }

    /** The window shows at once. */
    public static int getNoPushAnimation(AbsWindow window) {
        return R.anim.ps_anim_none;
    }

    /** The window goes at once. */
    public static int getNoPopAnimation(AbsWindow window) {
        return R.anim.ps_anim_none;
    }
}
