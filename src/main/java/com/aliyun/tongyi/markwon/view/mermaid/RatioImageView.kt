/*
 * A PhotoView that can switch its attacher to a custom scale type and that stops its parent from
 * intercepting touches, so gestures reach the view.
 */
package com.aliyun.tongyi.markwon.view.mermaid

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.aliyun.tongyi.uikit.widget.photoview.PhotoView

class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PhotoView(context, attrs, defStyleAttr) {
    /**
     * Switches the attacher to its custom scale type and refreshes it.
     */
    fun setRatio() {
        getAttacher().useCustomScaleType()
        getAttacher().update()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Asked on every event so a scrolling parent cannot take over pan or zoom gestures.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }
}
