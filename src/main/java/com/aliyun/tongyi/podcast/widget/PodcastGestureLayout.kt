/*
 * Reports a fast, mostly vertical swipe to a listener and then keeps the rest of that touch away
 * from child views. dispatchTouchEvent hands each event to handleGesture, which decides once per
 * touch, after the finger passes the touch slop, whether to take the touch over. The down point,
 * the decision flags and the VelocityTracker are reset on each ACTION_DOWN, and triggers less than
 * 500 ms apart are ignored.
 */
package com.aliyun.tongyi.podcast.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

/**
 * 播客组件的手势布局，纵向快速滑动时回调滑动方向
 */
class PodcastGestureLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    //速度追踪器
    private var mVelocityTracker: VelocityTracker? = null
    //判定为滑动的最小距离
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    //是否启用手势
    private var isEnableGesture = true
    //本次触摸是否已判定过手势
    private var isGestureChecked = false
    //是否触发了滑动
    private var isInterceptor = false
    //手指按下的坐标
    private var touchDownX = 0f
    private var touchDownY = 0f
    //手指滑动
    private var offsetX = 0f
    private var offsetY = 0f
    //手势回调
    private var gestureListener: ((upStrike: Boolean) -> Unit)? = null
    //防抖时间间隔
    private var lastTriggerTime = 0L
    private val debounceInterval = 500L

    fun setGestureListener(listener: (Boolean) -> Unit) {
        gestureListener = listener
    }

    fun setEnableGesture(enable: Boolean) {
        isEnableGesture = enable
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Read before handleGesture runs, so the event that first sets isInterceptor can be told
        // apart from later ones.
        val wasIntercepting = isInterceptor
        return if (!isEnableGesture || !handleGesture(ev)) {
            super.dispatchTouchEvent(ev)
        } else {
            // Children have already seen the down and earlier moves, so the first taken event
            // reaches them as ACTION_CANCEL. Later events of the same touch are consumed without
            // reaching them.
            if (!wasIntercepting) {
                val cancel = MotionEvent.obtain(ev)
                cancel.action = MotionEvent.ACTION_CANCEL
                super.dispatchTouchEvent(cancel)
                cancel.recycle()
            }
            true
        }
    }

    private fun handleGesture(ev: MotionEvent): Boolean {
        acquireVelocityTracker(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isGestureChecked = false
                isInterceptor = false
                touchDownX = ev.x
                touchDownY = ev.y
                // acquireVelocityTracker has just run, so this path clears the previous touch's
                // samples and then adds the down event back.
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain()
                } else {
                    mVelocityTracker?.clear()
                }
                mVelocityTracker?.addMovement(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                offsetX = ev.x - touchDownX
                offsetY = ev.y - touchDownY
                // Velocity is in pixels per 500 ms, so the threshold of 300 below equals 600
                // pixels per second.
                mVelocityTracker?.computeCurrentVelocity(500)

                // The choice is made once per touch. For example, offsetX 10 and offsetY -40 with
                // a slop under 40 count as vertical, and a yVelocity of -450 fires the listener
                // with false.
                if (!isGestureChecked && (abs(offsetX) > touchSlop || abs(offsetY) > touchSlop)) {
                    isGestureChecked = true
                    if (abs(offsetX) < abs(offsetY)) {
                        if (abs(mVelocityTracker!!.yVelocity) > 300 && System.currentTimeMillis() - lastTriggerTime > debounceInterval) {
                            isInterceptor = true
                            gestureListener?.invoke(offsetY > 0)
                            lastTriggerTime = System.currentTimeMillis()
                        }
                    }
                    // Released whether or not the listener fired. Later moves get a fresh tracker
                    // from acquireVelocityTracker, and that tracker is recycled on UP or CANCEL.
                    releaseVelocityTracker()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                releaseVelocityTracker()
            }
        }

        // Stays true until the next ACTION_DOWN, so the rest of the touch, including UP, is
        // consumed.
        return isInterceptor
    }

    private fun acquireVelocityTracker(event: MotionEvent) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker!!.addMovement(event)
    }

    private fun releaseVelocityTracker() {
        mVelocityTracker?.let {
            it.clear()
            it.recycle()
            mVelocityTracker = null
        }
    }

    companion object {
        const val TAG = "PodcastGestureLayout"
    }
}
