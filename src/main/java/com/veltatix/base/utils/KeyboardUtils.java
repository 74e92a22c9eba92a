/*
 * Brings up the soft keyboard for one view.
 */
package com.veltatix.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The soft keyboard. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Focuses the view and asks for the keyboard for it. */
    public static void showSoftInput(View view, int flags) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the input method service, nothing happens.
        if (imm == null) {
            return;
        }
        // The view is made focusable and focused first, because the input method manager shows the
        // keyboard for the focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, flags);
    }
}
