package com.aliyun.tongyi.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * A horizontal scroll view that keeps its touches from the parent while it can scroll, and tells
 * a listener when scrolling starts and when it has come to rest.
 */
open class TYInterceptHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface OnScrollStateChangedListener {
        fun onScrollIdle()
        fun onScrollActive()
    }

    private var scrollStateListener: OnScrollStateChangedListener? = null
    private var scrolling = false
    private var touching = false

    // Idle once the scroll position has not changed for one check interval and no finger is down.
    private val idleCheck = object : Runnable {
        private var lastX = -1
        override fun run() {
            if (!touching && lastX == scrollX) {
                lastX = -1
                scrolling = false
                scrollStateListener?.onScrollIdle()
            } else {
                lastX = scrollX
                postDelayed(this, IDLE_CHECK_MS)
            }
        }
    }

    fun setOnScrollStateChangedListener(listener: OnScrollStateChangedListener?) {
        scrollStateListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                parent?.requestDisallowInterceptTouchEvent(canScrollHorizontally(1) || canScrollHorizontally(-1))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private var scrollChangedListener: ((Int, Int, Int, Int) -> Unit)? = null

    /** Called on every scroll change with the new and old scroll positions (l, t, oldl, oldt). */
    fun setOnScrollChangedListener(listener: ((Int, Int, Int, Int) -> Unit)?) {
        scrollChangedListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollChangedListener?.invoke(l, t, oldl, oldt)
        if (!scrolling) {
            scrolling = true
            scrollStateListener?.onScrollActive()
            postDelayed(idleCheck, IDLE_CHECK_MS)
        }
    }

    /** The owner is finished: the idle check stops and both listeners are dropped. */
    fun release() {
        removeCallbacks(idleCheck)
        scrolling = false
        scrollStateListener = null
        scrollChangedListener = null
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(idleCheck)
        scrolling = false
        super.onDetachedFromWindow()
    }

    private companion object {
        const val IDLE_CHECK_MS = 100L
    }
}
