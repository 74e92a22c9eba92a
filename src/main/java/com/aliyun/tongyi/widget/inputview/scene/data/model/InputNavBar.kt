package com.aliyun.tongyi.widget.inputview.scene.data.model

import java.io.Serializable

// 输入框的功能按钮栏
class InputNavBar : Serializable {
    var funButtons: MutableList<InputFunButton>? = null

    /**
     * The button list and each button are copied, so reordering the copy leaves this bar as it is.
     */
    fun copy(): InputNavBar {
        return InputNavBar().let {
            it.funButtons = funButtons?.map { button -> button.copy() }?.toMutableList()
            it
        }
    }
}
