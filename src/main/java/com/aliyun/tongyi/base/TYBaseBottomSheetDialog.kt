/*
 * A BottomSheetDialog that, once attached to its window, switches the status bar to dark mode when
 * isDark is true and to light mode otherwise.
 */
package com.aliyun.tongyi.base

import android.content.Context
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.google.android.material.bottomsheet.BottomSheetDialog

class TYBaseBottomSheetDialog(
    context: Context,
    theme: Int,
    val isDark: Boolean = false
) : BottomSheetDialog(context, theme) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // When the dialog has no window, the status bar is left unchanged.
        window?.let {
            if (isDark) {
                StatusBarTool.setStatusBarDarkMode(it)
            } else {
                StatusBarTool.setStatusBarLightMode(it)
            }
        }
    }
}
