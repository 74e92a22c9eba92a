/*
 * A RecyclerView that lets a callback claim a gesture when it starts and keeps ancestors from
 * stealing it partway through. On ACTION_DOWN, a true from the callback makes this view intercept
 * at once, skipping the normal check. On MOVE it asks the parent to stop intercepting, and on UP
 * or CANCEL it lifts that request.
 */
package com.aliyun.tongyi.hybridfeed.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.kit.utils.TLogger

open class TYInterceptRecyclerView : RecyclerView {
    constructor(context: Context) : this(context, null, 0) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    companion object {
        private const val TAG = "TYInterceptRecyclerView"
    }

    /**
     * With no callback set, or when it returns false, the down event goes through normal
     * RecyclerView interception.
     */
    private var interceptTouchDown: (() -> Boolean)? = null;
    fun setInterceptTouchDownEvent(invoker: () -> Boolean) {
        interceptTouchDown = invoker
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            interceptTouchDown?.apply {
                if (invoke() == true) {
                    TLogger.debug(TAG, "interceptTouchDown true")
                    return true
                }
            }
        }
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                TLogger.debug(TAG, "requestDisallowInterceptTouchEvent true")
                // The request is repeated on every move this view sees, so ancestors keep out of
                // the rest of the gesture.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                TLogger.debug(TAG, "requestDisallowInterceptTouchEvent false")
                // Lifting the request here lets ancestors intercept again from the next gesture
                // onward.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        val result = super.onInterceptTouchEvent(event);
        TLogger.debug(TAG, "onInterceptTouchEvent result $result")
        return result
    }
}
