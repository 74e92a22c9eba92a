package com.aliyun.tongyi.hybridfeed.webcard

import android.content.Context
import android.taobao.windvane.webview.WVWebView
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * WebView that can sit inside a scrolling parent: it keeps the touch stream
 * while scrolling and hands it back to the parent once vertical scrolling hits an edge.
 */
class NestedWVWebView : WVWebView {
    private val TAG = "NestedWVWebView"
    constructor(ctx: Context?, attrs: AttributeSet?, defStyle: Int) : super(ctx, attrs, defStyle)
    constructor(ctx: Context?, attrs: AttributeSet?) : super(ctx, attrs)
    constructor(ctx: Context?) : super(ctx)
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        // clampedY is true once vertical scrolling hits the top or bottom, so the parent may take
        // over; otherwise the web view keeps the gesture.
        parent.requestDisallowInterceptTouchEvent(!clampedY)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Claims the gesture from its start so the parent does not intercept the first
                // moves.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL -> {
                // Gives interception back so the next gesture starts with the parent free to take
                // it.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(event)
    }
}
