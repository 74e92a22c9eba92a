/*
 * Moves a floating view with the finger by turning raw touch coordinates into WindowManager layout
 * positions. ACTION_DOWN must come first: it records the start point and computes the borders, and
 * each later ACTION_MOVE shifts params by the finger's offset within those borders and calls
 * updateViewLayout. The drag flag lives in the config, so anything holding that object can read
 * it.
 */
package com.aliyun.tongyi.widget.floatingwindow.widget

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.aliyun.tongyi.utils.ScreenUtils
import com.aliyun.tongyi.widget.floatingwindow.config.FloatConfig
import kotlin.math.min

class DragAction(
    private val context: Context, private val config: FloatConfig
) {
    private var lastX = 0.0f
    private var lastY = 0.0f
    private var statusBarHeight = 0
    private var parentWidth = 0
    private var parentHeight = 0
    private var emptyHeight = 0
    private var leftBorder = 0
    private var rightBorder = 0
    private var bottomBorder = 0
    private var topBorder = 0
    private val location = IntArray(2)


    fun getConfig(): FloatConfig {
        return config
    }

    fun getContext(): Context {
        return context
    }

    fun updateFloat(
        view: View,
        event: MotionEvent,
        windowManager: WindowManager,
        params: WindowManager.LayoutParams
    ) {//处理移动消息
        // Masking strips the pointer index.
        when (event.action.toInt() and MotionEvent.ACTION_MASK) { //and 0xff,同 MotionEvent.ACTION_MASK
            MotionEvent.ACTION_DOWN -> {
                config.isDrag = false
                lastX = event.rawX
                lastY = event.rawY
                initBoarderValue(view, params)
            }

            MotionEvent.ACTION_MOVE -> {
                // Ignores moves whose pointer leaves the area computed at ACTION_DOWN; rightBorder
                // plus view.width equals the capped screen width.
                if (event.rawX < leftBorder || event.rawX > rightBorder + view.width || event.rawY < topBorder || event.rawY > bottomBorder + view.height) {
                    return;
                }
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY
                val moveX = dx * dx + dy * dy
                // A drag starts only once the finger is at least 9 px from the down point (81 is 9
                // squared); for example, dx=6 and dy=6 give 72 and are ignored.
                if (!config.isDrag && moveX < 81.0f) {
                    return
                }
                config.isDrag = true
                var tempX = params.x + dx.toInt()
                var tempY = params.y + dy.toInt()
                tempX = if (tempX < leftBorder) {
                    leftBorder
                } else {
                    if (tempX > rightBorder) {
                        rightBorder
                    } else {
                        tempX
                    }
                }
                params.x = tempX
                tempY = if (tempY < topBorder) {
                    topBorder
                } else {
                    if (tempY < 0) 0 else if (tempY > bottomBorder) bottomBorder else tempY
                }
                params.y = tempY
                windowManager.updateViewLayout(view, params)
                // Updated only after a handled move, so skipped moves add to the next offset.
                lastX = event.rawX
                lastY = event.rawY
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (config.isDrag) {
                }
            }
        }
    }

    private fun initBoarderValue(view: View, params: WindowManager.LayoutParams) {
        parentWidth = ScreenUtils.getScreenWidth(context)
        parentHeight = ScreenUtils.rejectedNavHeight(context)
        view.getLocationOnScreen(location)
        // Counts the status bar only when the view's on-screen top lies below params.y; otherwise
        // it stays zero.
        statusBarHeight =
            if (location[1] > params.y) statusBarHeight(view) else 0
        // Vertical room for the view; for example, a height of 2000, a view of 200 and a bar of 60
        // give 1740 as the lowest y.
        emptyHeight = parentHeight - view.height - statusBarHeight
        leftBorder = 0
        // Largest x that keeps the whole view on screen; for example, a width of 1080 and a view
        // of 200 give 880.
        rightBorder = min(parentWidth, 9999) - view.width
        topBorder = -999
        bottomBorder = min(emptyHeight, 9999 - view.height)
    }

    private fun statusBarHeight(view: View): Int {
        return ScreenUtils.statusBarHeight(view)
    }
}
