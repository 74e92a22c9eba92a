package com.bririlin.kmp_ai_studio.image_editor.context

/** 错误事件载荷。*/
data class EditEventErrorValue(
    var code: String = "",
    var message: String = "",
) : EditEventValue()
