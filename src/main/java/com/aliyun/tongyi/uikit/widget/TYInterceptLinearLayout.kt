/*
 * A LinearLayout that passes each touch event reaching its intercept step to an optional listener.
 */
package com.aliyun.tongyi.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class TYInterceptLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleAttr) {

    private var onTouchListener: TouchListener? = null

    interface TouchListener {
        fun onTouch(ev: MotionEvent?)
    }

    fun setTouchListener(listener: TouchListener) {
        this.onTouchListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (onTouchListener != null) {
            // The listener sees the event before the children get it, but interception is still
            // decided by LinearLayout, so watching alone does not take touches from the children.
            onTouchListener!!.onTouch(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }
}
