package com.aliyun.tongyi.voicechatv1.mainchat

import java.io.Serializable

/**
 * The background of the voice chat page for one theme: a colour (#RRGGBB) and an image URL, either
 * may be missing. [default] has neither, so the page keeps its layout's background.
 */
data class ThemeResource(
    val backgroundColor: String? = null,
    val backgroundImageUrl: String? = null,
) : Serializable {
    companion object {
        val default = ThemeResource()
    }
}
