/*
 * Keeps the parent from taking over a touch while the finger stays still. Once the finger moves
 * past the system touch slop in either axis, the gesture goes back to the parent.
 */
package io.noties.markwon.recycler

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

class NoHorizontalScrollTouchListener(private val itemView: View) : View.OnTouchListener {

    /**
     * Lazy because it needs the view's context; it is first read on a move.
     */
    private val touchSlop by lazy {
        ViewConfiguration.get(itemView.context).scaledTouchSlop
    }

    private var lastX = 0f
    private var lastY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                itemView.parent.requestDisallowInterceptTouchEvent(true)
                // Start point of the gesture. Moves are measured from here, not from the previous
                // move.
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(event.x - lastX)
                val deltaY = abs(event.y - lastY)
                // With a slop of 8 px, a move of 3 px across and 2 px down keeps the parent out,
                // while 10 px in either axis lets it intercept.
                if (deltaX < touchSlop && deltaY < touchSlop) {
                    itemView.parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    itemView.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

        // The listener never consumes the event, so the view still processes it itself.
        return false
    }
}
