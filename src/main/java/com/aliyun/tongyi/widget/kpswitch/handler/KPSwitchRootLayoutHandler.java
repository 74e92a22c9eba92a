package com.aliyun.tongyi.widget.kpswitch.handler;

import android.view.View;

/**
 * Watches the size that a root layout is measured at, before each measure: with the window in
 * adjustResize, the root shrinks by the soft keyboard's height when the keyboard comes up and grows
 * back when it goes, while a width change means a rotation rather than the keyboard.
 */
public class KPSwitchRootLayoutHandler {
    private final View target;
    private int oldWidth = -1;
    private int oldHeight = -1;
    private boolean keyboardShowing;
    private int keyboardHeight;

    public KPSwitchRootLayoutHandler(View target) {
        this.target = target;
    }

    public void handleBeforeMeasure(int width, int height) {
        if (oldHeight < 0 || width != oldWidth) {
            oldWidth = width;
            oldHeight = height;
            return;
        }
        int offset = oldHeight - height;
        oldHeight = height;
        if (offset == 0) {
            return;
        }
        // A shrink is the keyboard coming up, and its height is the shrink; a growth is it going.
        keyboardShowing = offset > 0;
        if (keyboardShowing) {
            keyboardHeight = offset;
        }
    }
}
