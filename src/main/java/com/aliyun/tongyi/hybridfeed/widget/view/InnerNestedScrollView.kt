/*
 * Lets a scroll view share vertical drags with its parent by choosing, on each touch, whether the
 * parent may intercept. On down it blocks parent interception only when the first child, with its
 * margins, is taller than the padded viewport; on move it compares the current y with the down y
 * and hands the gesture back once the view cannot scroll further that way. While scrolling is
 * disabled both touch callbacks return false, so the parent gets every event. Callers can check
 * and clear the last recorded move y to learn whether a drag happened.
 */
package com.aliyun.tongyi.hybridfeed.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView

class InnerNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {

    companion object {
        private const val TAG = "InnerNestedScrollView"
    }

    /**
     * 滑动事件中记录的y坐标值
     */
    private var mRecordLastMoveMotionY: Int? = null

    /**
     * Y of the current gesture's down event; null outside a gesture, which makes moves report
     * unhandled.
     */
    private var mLastMotionY: Int? = null

    // Off while the content fits (the code card sizes to it), so touches pass to the parent.
    private var verticalScrollEnabled = true

    init {
        // Nested scrolling is off, so coordination with the parent relies only on
        // requestDisallowInterceptTouchEvent.
        isNestedScrollingEnabled = false
    }

    fun enableVerticalScroll(enable: Boolean) {
        verticalScrollEnabled = enable
    }

    fun resetRecordTouchEvent() {
        mRecordLastMoveMotionY = null
    }

    fun hasRecordMoveTouchEvent(): Boolean {
        return mRecordLastMoveMotionY != null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!verticalScrollEnabled) {
            return false
        }
        // Super still runs so its drag tracking stays current; only eventHandler's result decides
        // interception.
        super.onInterceptTouchEvent(ev)
        return eventHandler(this, ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!verticalScrollEnabled) {
            return false
        }
        // Super runs first so the view still scrolls; the result is true if either side handled
        // the event.
        val handled = super.onTouchEvent(ev)
        return eventHandler(this, ev) || handled
    }

    private fun eventHandler(view: InnerNestedScrollView, ev: MotionEvent): Boolean {
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                view.mLastMotionY = ev.y.toInt()
                if (view.canScroll()) {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                view.mLastMotionY = null
            }
            MotionEvent.ACTION_MOVE -> {
                view.mRecordLastMoveMotionY = ev.y.toInt()
                val lastY = view.mLastMotionY
                if (lastY != null) {
                    // Example: down at y=100 and move at y=130 give +30, a downward finger; the
                    // parent is blocked only while the view can still scroll toward its top.
                    val isScrollToTop = view.mRecordLastMoveMotionY?.minus(lastY)!! > 0
                    if (isScrollToTop) {
                        view.parent.requestDisallowInterceptTouchEvent(view.canScrollVertically(-1))
                    } else {
                        view.parent.requestDisallowInterceptTouchEvent(view.canScrollVertically(1))
                    }
                    return true
                } else {
                    return false
                }
            }
        }
        return false
    }

    /**
     * 返回页面显示的内容是否已经滑动到底部，如果在底部就返回true，否则返回false
     */
    fun isScrollBottom(): Boolean {
        // Example: height 500, no padding, scrollY 300 and a child 800 high give 800 == 800, so
        // true.
        return getContentScrollHeight() == getChildAt(0).height
    }

    fun getContentScrollHeight(): Int {
        return height + scrollY - paddingTop - paddingBottom
    }

    private fun canScroll(): Boolean {
        if (childCount != 0) {
            val view = getChildAt(0)
            val childLayoutParams: FrameLayout.LayoutParams = view.layoutParams as FrameLayout.LayoutParams
            // Compares the child's full outer height against the viewport left after padding.
            return view.height + childLayoutParams.topMargin + childLayoutParams.bottomMargin > height - paddingTop - paddingBottom
        }
        return false
    }
}
