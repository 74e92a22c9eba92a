/*
 * A bottom sheet dialog whose status bar style is fixed by a constructor flag: when the window
 * attaches, a true flag applies StatusBarTool's dark mode and false its light mode, and isDark
 * reports the same flag.
 */
package com.aliyun.tongyi.uikit.base

import android.content.Context
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 可在外部指定状态栏模式样式的底部弹窗
 */
open class BaseBottomSheetDialog(
    context: Context, theme: Int,
    private val dark: Boolean = false
) :
    BottomSheetDialog(context, theme) {

    /**
     * @return true if the status bar is dark mode, false otherwise.
     */
    fun isDark(): Boolean {
        return dark
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window?.let {
            if (dark) {
                StatusBarTool.setStatusBarDarkMode(it)
            } else {
                StatusBarTool.setStatusBarLightMode(it)
            }
        }
    }
}
