/*
 * Splits horizontal swipes between the list and the enclosing window. A touch down claims the
 * gesture for the list. A move that pushes past either end of the list hands the gesture back so
 * the window can intercept it.
 */
package com.alrivik.feature.navigation.more.list.operation

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class NaviOperationRecyclerView(context: Context, val naviMoreWindow: AbsWindow) : RecyclerView(context) {

    private var mLastX = 0f
    private var mLastY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val currentX = ev.x
        val currentY = ev.y

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                naviMoreWindow.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = currentX - mLastX
                val dy = currentY - mLastY

                // Let the window intercept once a horizontal swipe reaches either end of the list
                if (abs(dx) > abs(dy)) {
                    // For example, a dx of 15 and a dy of 4 while already at the start lets the
                    // window take the swipe. In the middle of the list, the same move stays with
                    // the list.
                    if ((dx > 0f && !canScrollHorizontally(-1)) ||
                        (dx < 0f && !canScrollHorizontally(1))
                    ) {
                        naviMoreWindow.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
        // These are stored after every event, so dx and dy are deltas from the previous event, not
        // from the touch down.
        mLastX = currentX
        mLastY = currentY
        return super.dispatchTouchEvent(ev)
    }

}
