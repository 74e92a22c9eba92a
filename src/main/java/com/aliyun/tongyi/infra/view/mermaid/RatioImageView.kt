/*
 * A PhotoView that keeps every touch stream for itself and can switch its attacher to a custom
 * scale type.
 */
package com.aliyun.tongyi.infra.view.mermaid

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
     * update runs after the scale-type switch so the new mode takes effect at once.
     */
    fun setRatio() {
        attacher.useCustomScaleType()
        attacher.update()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Stops parent containers from intercepting touches, so pinch and drag gestures reach this
        // view.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }
}
