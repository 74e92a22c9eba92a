/*
 * Set as the touch listener on an item view, it switches whether the parent may intercept the
 * gesture by comparing each move with the down position. It returns false, so the view's own touch
 * handling still runs.
 */
package io.noties.markwon.recycler

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Keeps horizontal drags (and small moves within the touch slop) inside the item view,
 * and lets the parent intercept mostly vertical drags.
 */
class HorizontalScrollTouchListener(private val itemView: View) : View.OnTouchListener {
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Lazy, so the view's context is read on the first move rather than at construction.
     */
    private val touchSlop: Int by lazy {
        ViewConfiguration.get(itemView.context).scaledTouchSlop
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Claims the gesture at once, so the parent cannot take it before the direction is
                // known.
                itemView.parent.requestDisallowInterceptTouchEvent(true)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Distances are measured from the down point, because lastX and lastY are set only
                // on ACTION_DOWN. With a slop of 8, a move of dx 30, dy 10 keeps the gesture,
                // while dx 10, dy 30 hands it to the parent.
                val disX = abs(event.x - lastX)
                val disY = abs(event.y - lastY)
                if (disX < touchSlop && disY < touchSlop) {
                    itemView.parent.requestDisallowInterceptTouchEvent(true)
                } else if (disX > disY) {
                    itemView.parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    itemView.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }
}
