package com.aliyun.tongyi.widget.inputview.scene.data.model

import java.io.Serializable

// 输入框的功能按钮
class InputFunButton : Serializable {
    //  功能按钮类型编码，见 InputViewNavBarEnum
    var code: String = ""

    // 功能按钮的文案
    var text: String = ""

    fun copy(): InputFunButton {
        return InputFunButton().let {
            it.code = code
            it.text = text
            it
        }
    }
}
