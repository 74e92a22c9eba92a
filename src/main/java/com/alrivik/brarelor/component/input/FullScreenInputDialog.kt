/*
 * Dialog whose window is filled entirely by a FullScreenInputBarLayout. The soft keyboard opens
 * when it shows, and the window resizes to stay above the keyboard.
 */
package com.alrivik.brarelor.component.input

import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import com.alrivik.ui.prodialog.AndroidDialogWrapper

/**
 * @Description: 全屏输入界面
 */
class FullScreenInputDialog(context: Context) : AndroidDialogWrapper(context) {

    private val fullScreenLayout = FullScreenInputBarLayout(context)

    init {
        initView()
    }

    private fun initView() {
        // When the dialog has no window, none of this setup is applied.
        window?.let { window ->
            window.setContentView(fullScreenLayout)
            window.attributes = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // 弹出键盘，并随键盘调整窗口大小
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            }
            window.run {
                // Clearing this flag keeps the focusable window able to interact with the soft
                // keyboard.
                clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                // A transparent window background replaces the default dialog background, leaving
                // only the layout's own drawing.
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    }
}
