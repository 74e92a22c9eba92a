/*
 * A full-screen, transparent, focusable popup that shows the given container under a soft input
 * mode, resize by default, so its content responds to the keyboard.
 */
package com.alrivik.util.ime

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

class SoftInputPopup(
    context: Context,
    container: View,
    softInputMode: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
) : PopupWindow(context) {
    init {
        // Focus lets the popup's views take keyboard input. With outside touches enabled and a
        // background set, a touch outside the popup can dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.softInputMode = softInputMode
        contentView = container
    }

    override fun dismiss() {
        // Any exception from the platform dismiss is swallowed, so callers never have to guard
        // this call.
        try {
            super.dismiss()
        } catch (ignored: Exception) {

        }
    }
}
