/*
 * FrameLayout that reports touch events it sees during interception to an optional listener,
 * without changing how events are dispatched.
 */
package com.aliyun.tongyi.chatcard.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class WebContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    private var onTouchListener: ((MotionEvent?) -> Unit)? = null

    /**
     * Calls the listener first, then returns the default result, so observing never takes touches
     * away from child views.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        onTouchListener?.invoke(ev)
        return super.onInterceptTouchEvent(ev)
    }

    fun setTouchListener(listener: ((MotionEvent?) -> Unit)?) {
        onTouchListener = listener
    }
}
