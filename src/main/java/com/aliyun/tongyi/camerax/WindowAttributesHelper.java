package com.aliyun.tongyi.camerax;

import android.view.WindowManager;

/**
 * Sets {@code layoutInDisplayCutoutMode}; callers must run on API 28 or later.
 */
public final class WindowAttributesHelper {

    /**
     * Writes into lp only; the window sees the mode once lp is passed to setAttributes.
     */
    public static void setLayoutInDisplayCutoutMode(
            WindowManager.LayoutParams lp, int layoutInDisplayCutoutMode) {
        lp.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

}
