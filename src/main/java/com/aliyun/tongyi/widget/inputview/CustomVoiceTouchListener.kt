/*
 * Turns a view's raw touch events into press start, move and up callbacks, and can also tell a
 * quick tap apart from a held press. When supportClick is false, each down, move and up event goes
 * straight to its callback. When it is true, the press start is delayed by a posted runnable, and
 * move and up reach the callbacks only after that runnable has run. The fields below carry one
 * gesture's state from down to up. The parent is barred from intercepting touches while a gesture
 * runs and is released on up or cancel.
 */
package com.aliyun.tongyi.widget.inputview

import android.view.MotionEvent
import android.view.View
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * supportClick picks the mode. The callbacks' Boolean results become onTouch's return value only
 * in direct mode; in click mode they are ignored and onTouch returns true.
 */
open class CustomVoiceTouchListener(
    private val supportClick: Boolean,
    val onPressStart: (v: View, e: MotionEvent) -> Boolean,
    val onPressMove: (v: View, e: MotionEvent) -> Boolean,
    val onPressUp: (v: View, e: MotionEvent, touchStartTime: Long) -> Boolean
): View.OnTouchListener {

    private var touchStartY = 0f;
    /**
     * Wall-clock millis of the press start, passed to onPressUp, which can subtract it from the up
     * time: down at 1000 and up at 1800 gives 800 ms.
     */
    private var touchStartTime = 0L;
    /**
     * Set only by the delayed runnable, and it decides whether up ends a press or counts as a
     * click.
     */
    private var isPressing = false
    /**
     * Kept so that up or cancel can remove the runnable before it fires.
     */
    private var pressStartRunnable: Runnable? = null


    override fun onTouch(view: View, event: MotionEvent): Boolean {
        TLogger.debugAll("CustomVoiceTouchListener", "onTouch", "event:${event.action}, ${event.x}, ${event.y}")


        // Direct mode has no click detection: the press starts at once on down.
        if (!supportClick) {
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val res = onPressUp(view, event, touchStartTime)
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                    return res
                }
                MotionEvent.ACTION_DOWN -> {
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                    touchStartY = event.y
                    touchStartTime = System.currentTimeMillis()
                    return onPressStart(view, event)
                }
                MotionEvent.ACTION_MOVE -> {
                    return onPressMove(view, event)
                }
                else -> {
                    // Other actions, such as extra pointers, are consumed without a callback.
                    return true
                }
            }
        }



        when(event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Lifting at 150 ms removes the runnable before it runs, so isPressing stays false
                // and the touch becomes a click. Holding for 500 ms lets it run at 200 ms, so
                // onPressUp is called instead.
                pressStartRunnable?.let {
                    MainLooper.getInstance().removeCallbacks(it)
                }
                pressStartRunnable = null
                if (isPressing) {
                    onPressUp(view, event, touchStartTime)
                } else {
                    view.performClick()
                }
                view.parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
            MotionEvent.ACTION_DOWN -> {
                view.parent?.requestDisallowInterceptTouchEvent(true)
                // Reset so a previous gesture's press state does not turn this touch's up into a
                // press end.
                isPressing = false
                // The press only starts after 200 ms; a shorter touch is handled as a click.
                val downEvent = MotionEvent.obtain(event)
                pressStartRunnable = Runnable {
                    isPressing = true
                    touchStartY = downEvent.y
                    touchStartTime = System.currentTimeMillis()
                    downEvent.action = MotionEvent.ACTION_DOWN
                    onPressStart(view, downEvent)
                }
                MainLooper.getInstance().postDelayed(pressStartRunnable!!, 200)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves before the delay has passed are dropped, because no press has started yet.
                if (isPressing) {
                    onPressMove(view, event)
                }
                return true
            }
            else -> {
                return true
            }
        }
    }


}
