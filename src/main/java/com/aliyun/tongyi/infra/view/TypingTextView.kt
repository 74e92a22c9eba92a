/*
 * While the global typing flag is on, this view fades its last eight characters after each text
 * change to give a typing effect. A static weak reference tracks the view currently fading, and
 * the previous view is cleared when another one starts. A delayed check removes the fade if no
 * more text has arrived, and finish stops the effect for good.
 */
package com.aliyun.tongyi.infra.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.TextView
import com.aliyun.tongyi.infra.view.selectable.SelectableTextView
import java.lang.ref.WeakReference

open class TypingTextView(
    context: Context,
    attrs: AttributeSet? = null
) : SelectableTextView(context, attrs) {
    companion object {
        var useTyping = false
        @SuppressLint("StaticFieldLeak")
        private var currentTextViewRef: WeakReference<TextView?> = WeakReference(null)
        private val alphas = intArrayOf(204, 178, 127, 76)
    }

    private var isFinished = false

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (!useTyping) return
        // Skips changes that keep the same length, which covers the text reassignments below and
        // in removeGradientSpans, so the handler does not loop on its own updates.
        if (lengthAfter == lengthBefore) return
        if (isFinished) return
        if (currentTextViewRef.get() != this) {
            (currentTextViewRef.get() as TypingTextView?)?.clearGradient()
        }
        currentTextViewRef = WeakReference(this)
        val spannable = text?.let { SpannableString.valueOf(it) }
        applyGradient(spannable)
        this.text = spannable
    }

    private fun applyGradient(spannable: Spannable?) {
        val lastTotalLength = spannable?.length ?: 0
        removeGradientSpans()
        if (lastTotalLength < 8) {
            return
        }
        val startIndex = lastTotalLength - 8
        for (i in 0 until 8) {
            val index = startIndex + i
            // Alphas are used in pairs: i 0–1 get 204, 2–3 get 178, 4–5 get 127 and 6–7 get 76, so
            // the newest characters are the faintest.
            spannable?.setSpan(AlphaSpan(alphas[i / 2]), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        postDelayed({
            // The fade is cleared only if the length is unchanged after 200 ms, meaning no new
            // text has arrived since.
            if (null != spannable && lastTotalLength == text.length) {
                removeGradientSpans()
                invalidate()
            }
        }, 200)
    }

    private fun removeGradientSpans() {
        SpannableString.valueOf(text).run {
            getSpans(0, length, AlphaSpan::class.java).forEach {
                removeSpan(it)
            }
            text = this
        }
    }

    fun clearGradient() = removeGradientSpans()

    fun finish() {
        isFinished = true
        removeGradientSpans()
    }

    override fun invalidate() {
        super.invalidate()
    }
}
