/*
 * Detects a leftward horizontal drag over the layout's children and reports it to an
 * OnSlideListener. onInterceptTouchEvent records where the finger went down and takes over the
 * gesture once a move qualifies, after which onTouchEvent repeats the same test and notifies the
 * listener. Both handlers share downX/downY, which onTouchEvent clears on up or cancel.
 */
package com.aliyun.tongyi.mine.activity.negativepage

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.tongyi.kit.utils.TLogger

class SlideConstraintLayout : ConstraintLayout {
    /**
     * Position of the last ACTION_DOWN seen by interception; both handlers measure each move
     * against it.
     */
    private var downX = 0f
    private var downY = 0f
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var onSlideListener: OnSlideListener? = null

    fun setOnSlideListener(listener: OnSlideListener?) {
        onSlideListener = listener
    }

    /**
     * Returning false on down leaves the gesture with the children. For example, down at x=200 and
     * a move to x=160 with 4 px vertical drift gives 40 > 30 and 4 < 10, so the move is
     * intercepted and the children stop receiving it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x
                val moveY = ev.y
                if (downX - moveX > X_OFF && Math.abs(moveY - downY) < Y_OFF) {
                    return true // 拦截事件以处理滑动
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Each qualifying move calls onLeftSlide, so one long drag can notify several times.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val moveX = event.x
                val moveY = event.y
                TLogger.debug("NegativePageFragment ","testOnTouch X=${downX - moveX}, Y=${downY - moveY}")
                if (downX - moveX > X_OFF && Math.abs(moveY - downY) < Y_OFF) {
                    onSlideListener?.onLeftSlide()
                    return true // 消费事件以处理滑动
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                downX = 0f
                downY = 0f
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        /**
         * Pixel thresholds: the leftward distance must strictly exceed X_OFF and the vertical
         * drift must stay strictly below Y_OFF.
         */
        private const val X_OFF = 30
        private const val Y_OFF = 10
    }
    interface OnSlideListener {
        fun onLeftSlide()
    }
}
