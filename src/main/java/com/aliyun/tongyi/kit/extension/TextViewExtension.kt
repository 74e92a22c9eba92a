/*
 * Extension that sets a TextView hint whose text size is fixed by a span, separate from the view's
 * own text size.
 */
package com.aliyun.tongyi.kit.extension

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView

/**
 * @description 使用方式替换setHint
 */
fun TextView.setHintWithSize(hint: String, size:Int) {
    val spannableString = SpannableString(hint)
    val sizeSpan = AbsoluteSizeSpan(size, true) // size 单位为 dp
    // The span runs from index 0 to the full length, so the whole hint gets the given size.
    spannableString.setSpan(sizeSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // The styled SpannableString is passed as the hint, so the size applies only while the hint
    // shows.
    setHint(spannableString)
}
