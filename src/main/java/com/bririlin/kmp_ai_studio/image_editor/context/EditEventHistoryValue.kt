package com.bririlin.kmp_ai_studio.image_editor.context

/**
 * 历史版本切换事件载荷。
 */
data class EditEventHistoryValue(
    /** 历史图片的标识串。*/
    var imageKey: String = "",
) : EditEventValue()
