package com.aliyun.tongyi.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

/**
 * A vertical scroll view on a page of a view pager inside a scrolling list: while its content
 * overflows it keeps vertical drags from the list, and leaves horizontal drags to the pager. It
 * records whether the user dragged it, so a caller that follows growing content can stop once the
 * user moved it.
 */
class InnerNestedViewPageScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {

    // Last Y position seen in a move event; null until a move has been recorded
    private var recordLastMoveMotionY: Int? = null
    private var downX = 0f
    private var downY = 0f

    init {
        isNestedScrollingEnabled = false
    }

    fun resetRecordTouchEvent() {
        recordLastMoveMotionY = null
    }

    fun hasRecordMoveTouchEvent(): Boolean {
        return recordLastMoveMotionY != null
    }

    /** How far down the content the bottom edge of the viewport is. */
    fun getContentScrollHeight(): Int {
        return height + scrollY - paddingTop - paddingBottom
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                parent?.requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1))
            }

            MotionEvent.ACTION_MOVE -> {
                recordLastMoveMotionY = ev.y.toInt()
                if (abs(ev.x - downX) > abs(ev.y - downY)) {
                    // A sideways drag turns the page.
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
