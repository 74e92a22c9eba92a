package com.aliyun.tongyi.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Wraps a horizontally scrolling child inside a ViewPager2: while the child can still scroll in
 * the direction of the drag, the pager is kept from taking the gesture; at the child's edge (or on
 * a vertical drag) the pager gets it back.
 */
class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    private val parentViewPager: ViewPager2?
        get() {
            var v = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        val pager = parentViewPager ?: return
        if (pager.orientation != ViewPager2.ORIENTATION_HORIZONTAL) {
            return
        }
        val target = child ?: return
        // Nothing to keep when the child cannot scroll sideways at all.
        if (!target.canScrollHorizontally(1) && !target.canScrollHorizontally(-1)) {
            return
        }
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = e.x
                initialY = e.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - initialX
                val dy = e.y - initialY
                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    // A drag to the left scrolls the content towards its end.
                    val keep = abs(dx) > abs(dy) && target.canScrollHorizontally(if (dx < 0) 1 else -1)
                    parent.requestDisallowInterceptTouchEvent(keep)
                }
            }
        }
    }
}
