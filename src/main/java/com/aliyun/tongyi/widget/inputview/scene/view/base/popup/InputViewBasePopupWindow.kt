/*
 * Provides a base popup for the input view that closes itself whenever the soft keyboard appears
 * or disappears. showPopupWindow registers a keyboard visibility listener after the base class
 * shows the window. handlePopupDismiss unregisters the same lazily created listener, so each show
 * should be paired with a dismiss. Subclasses can override handleKeyboardShow or
 * handleKeyboardDismiss to react differently.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.popup

import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow

/** * 输入框弹窗基类 *  */
open class InputViewBasePopupWindow constructor(context: Context) :
    TYBasePopupWindow(context) {

    // 键盘弹出或收起时关闭弹窗
    private val keyboardVisibilityListener by lazy {
        object : IKeyboardVisibilityListener {
            override fun onKeyboardShow(keyboardHeight: Int) {
                handleKeyboardShow()
            }

            override fun onKeyboardDismiss() {
                handleKeyboardDismiss()
            }
        }
    }

    override fun showPopupWindow(
        anchorView: View,
        dataCode: String,
        closeListener: TYBasePopupWindow.OnPopupWindowListener?
    ) {
        super.showPopupWindow(
            anchorView,
            dataCode,
            closeListener
        )

        // The context is passed as a ComponentActivity only when it is one; otherwise null is
        // passed. Registration happens after super, so the window is already shown.
        KeyboardVisibilityHelper.register(
            context as? ComponentActivity,
            keyboardVisibilityListener
        )
    }

    override fun handlePopupDismiss() {
        super.handlePopupDismiss()
        KeyboardVisibilityHelper.unregister(
            context as? ComponentActivity,
            keyboardVisibilityListener
        )
    }

    override fun isFocusable(): Boolean {
        return false
    }

    open fun handleKeyboardShow() {
        dismiss()
    }

    open fun handleKeyboardDismiss() {
        dismiss()
    }
}
