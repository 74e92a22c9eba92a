/*
 * A LinearLayout that hands each touch event reaching its intercept step to an optional
 * TYLRecyclerView.TouchListener.
 */
package com.aliyun.tongyi.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class TYRecyclerViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyle, defStyleAttr
) {
    private var onTouchListener: TYLRecyclerView.TouchListener? = null

    fun setTouchListener(listener: TYLRecyclerView.TouchListener) {
        onTouchListener = listener
    }

    /**
     * The listener sees the event before any child does. Returning the default result means it
     * only observes, and interception behaves as in a plain LinearLayout.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        onTouchListener?.onTouch(ev)
        return super.onInterceptTouchEvent(ev)
    }

}
