/*
 * Holds mutable display settings for one AI tool item. Colors are stored as named strings, and
 * sizes are pixel values converted from dp once, when each config object is created.
 */
package com.alrivik.brarelor.aitool

import com.alrivik.ui.resource.ResHelper

class AiToolItemConfig {

    /**
     * Starts false, so a new config stays off until a caller enables it.
     */
    var enabled = false

    /**
     * 背景色
     */
    var backgroundColor = "OnPage_Bg_Grey4"

    /**
     * 按钮背景色
     */
    var buttonBackground = "Button_LightBlue"

    /**
     * icon颜色
     */
    var iconTint = "transparent"

    /**
     * 边框颜色
     */
    var borderColor = "transparent"

    /**
     * 文字颜色
     */
    var textColor = "Text_Black"

    /**
     * 按钮文字颜色
     */
    var buttonColor = "Button_Blue"

    /**
     * item之间的间隔
     */
    var marginStart = ResHelper.dpToPx(10f)

    /**
     * item的文字大小
     */
    var fontSize = ResHelper.dpToPx(17f)

    /**
     * item的高度
     */
    var height = ResHelper.dpToPx(32f)
}
