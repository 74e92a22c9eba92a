package com.alrivik.brarelor.base.editor

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * The compose editor's looks from its config: its margins (px), the voice bar's keyboard icon and
 * its background and border colours ("#rrggbb", day and night); an empty day colour leaves the
 * theme's colour of the given name.
 */
@Keep
class ComposeEditorUiConfig {
    @JSONField(name = "left_margin")
    var leftMargin: Int = 0

    @JSONField(name = "top_margin")
    var topMargin: Int = 0

    @JSONField(name = "right_margin")
    var rightMargin: Int = 0

    @JSONField(name = "bottom_margin")
    var bottomMargin: Int = 0

    @JSONField(name = "voice_keyboard_icon")
    var voiceKeyboardIcon: String = "searchpage_bar_keyboard.xml"

    @JSONField(name = "bg_color")
    var bgColor: String = ""

    @JSONField(name = "bg_color_night")
    var bgColorNight: String = ""

    var defaultBgThemeColor: String = "OnPage_Bg_White"

    @JSONField(name = "border_color")
    var borderColor: String = ""

    @JSONField(name = "border_color_night")
    var borderColorNight: String = ""

    var defaultBorderThemeColor: String = "Line_OnPage"
}
