package com.aliyun.tongyi.kit.utils

import android.text.SpannableString
import android.text.Spanned

/**
 * Marks the first [count] occurrences of [target] in this text with a span from [spanProvider]
 * (a new span for each occurrence); the rest stays plain.
 */
fun String.highlight(target: String, count: Int, spanProvider: () -> Any): CharSequence {
    val spannable = SpannableString(this)
    if (target.isEmpty()) {
        return spannable
    }
    var from = 0
    var marked = 0
    while (marked < count) {
        val start = indexOf(target, from)
        if (start < 0) {
            break
        }
        spannable.setSpan(spanProvider(), start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        from = start + target.length
        marked++
    }
    return spannable
}
