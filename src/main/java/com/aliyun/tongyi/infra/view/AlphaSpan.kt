/*
 * Character span that overrides the paint alpha of the text it covers.
 */
package com.aliyun.tongyi.infra.view

import android.text.TextPaint
import android.text.style.CharacterStyle

class AlphaSpan(private val alpha: Int) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.alpha = alpha
    }
}
