/*
 * A function button of the input bar: a type code, a label, icons for light and dark mode, and
 * optional extra properties. A switch-type button keeps its on or off state in defaultValue as a
 * string.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model

import java.io.Serializable

// 输入框的功能按钮
class InputFunButton : Serializable {
    //  功能按钮类型编码，见 InputViewNavBarEnum
    var code: String = ""

    // 功能按钮的文案
    var text: String = ""

    // 开关类按钮的当前值，"true" 为激活
    var defaultValue: String? = null

    // 是否开关类按钮
    var isSwitchType: Boolean = false

    // 按钮图标（浅色 / 深色模式）
    var iconNew: String? = null
    var darkIconNew: String? = null

    // 是否在输入框上方的工具栏展示，null 视为展示
    var aboveVisible: Boolean? = null

    // 扩展属性：跳转地址、角标图片
    var extProp: InputFunButtonExtProp? = null

    /**
     * Matches the exact, case-sensitive string "true", so a null, "True" or "1" counts as not
     * highlighted.
     */
    fun isSwitchHighlight(): Boolean {
        return "true" == defaultValue
    }

    /**
     * Copies each field one by one, but extProp is the same object in the copy and in this button,
     * so changing it shows in both.
     */
    fun copy(): InputFunButton {
        return InputFunButton().let {
            it.code = code
            it.text = text
            it.defaultValue = defaultValue
            it.isSwitchType = isSwitchType
            it.iconNew = iconNew
            it.darkIconNew = darkIconNew
            it.aboveVisible = aboveVisible
            it.extProp = extProp
            it
        }
    }
}
