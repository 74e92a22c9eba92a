/*
 * Keeps scroll gestures on one axis for RecyclerView, HorizontalScrollView and ViewPager2. The
 * private enforcer watches touches without intercepting them and records the tracked finger's
 * offset until dragging begins. When the state changes from idle to dragging, it stops the scroll
 * if that offset lies mostly on the axis the layout manager cannot scroll. The callback variants
 * instead report on each move whether the gesture leans vertical, and report true on release.
 */
package com.aliyun.tongyi.kit.view

import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

private class SingleScrollDirectionEnforcer : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener  {

    // we set an arbitrary non existent pointer id
    private var mScrollPointerId = MotionEvent.INVALID_POINTER_ID
    /**
     * The down position is rounded by adding 0.5 before truncating, so 10.6 + 0.5 = 11.1 becomes
     * 11.
     */
    private var mInitialTouchX:Int = 0
    private var mInitialTouchY:Int = 0

    /**
     * The offset is not updated while the state is dragging, so at the idle-to-dragging change it
     * holds the offset recorded before dragging began.
     */
    private var mDx:Int = 0
    private var mDy:Int = 0

    /**
     * This is the last state seen in onScrollStateChanged, and it gates the offset updates in
     * onInterceptTouchEvent.
     */
    private var mScrollState:Int = RecyclerView.SCROLL_STATE_IDLE

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    /**
     * This only observes: every branch ends by returning false, so the RecyclerView keeps handling
     * the gesture itself.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mScrollPointerId = e.getPointerId(0)
                mInitialTouchX = (e.x + 0.5f).toInt()
                mInitialTouchY = (e.y + 0.5f).toInt()
            }

            // A second finger becomes the tracked pointer and resets the origin to where it
            // landed.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = e.actionIndex
                mScrollPointerId = e.getPointerId(actionIndex)
                mInitialTouchX = (e.getX(actionIndex) + 0.5f).toInt()
                mInitialTouchY = (e.getY(actionIndex) + 0.5f).toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                // findPointerIndex gives -1 once the tracked pointer is gone, and the offset is
                // then left as it was.
                val index: Int = e.findPointerIndex(mScrollPointerId)
                if (index >= 0 && mScrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    val x = (e.getX(index) + 0.5f).toInt()
                    val y = (e.getY(index) + 0.5f).toInt()

                    // 计算相对按下位置的位移
                    mDx = x - mInitialTouchX
                    mDy = y - mInitialTouchY
                }
            }
        }
        return false
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val prevState: Int = mScrollState
        mScrollState = newState

        // Stop scrolling immediately in the opposite direction of the gesture
        if (prevState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
            if (layoutManager != null) {
                val scrollHorizontal = layoutManager.canScrollHorizontally()
                val scrollVertical = layoutManager.canScrollVertically()
                // When both axes or neither can scroll there is no wrong direction, so nothing is
                // stopped.
                if (scrollHorizontal != scrollVertical) {
                    // For example, in a horizontal layout with mDx 5 and mDy 20 the gesture is
                    // mostly vertical, so the drag is stopped; with mDx 20 and mDy 5 it continues.
                    if ((scrollHorizontal && abs(mDy) > abs(mDx)) || (scrollVertical && abs(
                            mDx
                        ) > abs(mDy))
                    ) {
                        recyclerView.stopScroll()
                    }
                }
            }
        }
    }
}




/**
 * One instance serves as both touch and scroll listener, because the scroll callback reads the
 * offsets that the touch callback records.
 */
fun RecyclerView.enforceSingleScrollDirection() {
    val singleScrollDirectionEnforcer = SingleScrollDirectionEnforcer()
    addOnItemTouchListener(singleScrollDirectionEnforcer)
    addOnScrollListener(singleScrollDirectionEnforcer)
}

/**
 * This uses raw screen coordinates relative to the down point. For example, dx 30 with dy 10
 * reports false, and dx 10 with dy 10 reports true because ties favour vertical. Returning false
 * leaves the touch to the view's own handling.
 */
fun HorizontalScrollView.enforceSingleScrollDirection(canVerticalScrollCallBack: EnforceSingleScrollDirectionCallback) {
    this.setOnTouchListener(object : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f

        override fun onTouch(v: View, e: MotionEvent): Boolean {
            val x = e.rawX
            val y = e.rawY
            when (e.getAction()) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = x
                    lastY = y
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = abs((x - lastX))
                    val dy = abs((y - lastY))
                    canVerticalScrollCallBack.onCanVerticalScroll(dx <= dy)
                }

                MotionEvent.ACTION_UP -> {
                    canVerticalScrollCallBack.onCanVerticalScroll(true)
                }
            }
            return false
        }
    })
}

/**
 * This makes the same decision as the HorizontalScrollView variant, from an item touch listener
 * that never intercepts.
 */
fun RecyclerView.enforceSingleScrollDirection(canVerticalScrollCallBack:EnforceSingleScrollDirectionCallback) {
    addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
        private var lastX = 0f
        private var lastY = 0f

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            val x = e.rawX
            val y = e.rawY
            when (e.getAction()) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = x
                    lastY = y
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = abs((x - lastX))
                    val dy = abs((y - lastY))
                    canVerticalScrollCallBack.onCanVerticalScroll(dx <= dy)
                }

                MotionEvent.ACTION_UP -> {
                    canVerticalScrollCallBack.onCanVerticalScroll(true)
                }
            }
            return false
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    })
}


/**
 * This reads ViewPager2's private mRecyclerView field by reflection, and if the value is not a
 * RecyclerView nothing is attached. It adds the axis enforcer plus SinglePageScrollEnforcer, which
 * enableScrollSetting can turn into a no-op.
 */
fun ViewPager2.enforceSingleScrollDirection(enableScrollSetting: Boolean = true) {
    val recyclerView =
        ViewPager2::class.java.getDeclaredField("mRecyclerView")
            .apply { isAccessible = true }.get(this) as? RecyclerView
    recyclerView?.let {
        it.enforceSingleScrollDirection()
        it.addOnScrollListener(SinglePageScrollEnforcer(this, enableScrollSetting))
    }
}


fun ViewPager2.enforceSingleScrollDirection(canVerticalScrollCallBack: EnforceSingleScrollDirectionCallback) {
    val recyclerView =
        ViewPager2::class.java.getDeclaredField("mRecyclerView")
            .apply { isAccessible = true }.get(this) as? RecyclerView
    recyclerView?.let {
        it.enforceSingleScrollDirection(canVerticalScrollCallBack)
    }
}
