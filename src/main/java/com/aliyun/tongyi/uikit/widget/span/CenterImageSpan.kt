package com.aliyun.tongyi.uikit.widget.span

import android.graphics.drawable.Drawable

/**
 * The image span centred on its line of text: CenteredImageSpan, made from a drawable.
 */
object CenterImageSpan {
    @JvmStatic
    fun toCenterImageSpan(drawable: Drawable): CenteredImageSpan = CenteredImageSpan(drawable)
}
