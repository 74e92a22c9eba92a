package com.alrivik.chat_native.contentview.markdown.span

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/** A text colour span whose colour can change after it is set (a character's fade-in alpha). */
class MutableForegroundColorSpan(var color: Int) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint) {
        tp.color = color
    }
}
