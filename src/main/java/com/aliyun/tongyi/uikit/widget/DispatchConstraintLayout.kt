package com.aliyun.tongyi.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout that shows each touch event to its dispatch callback before dispatching it:
 * a callback answering true consumes the event, false lets it reach the children as usual.
 */
class DispatchConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var dispatchCallback: ((MotionEvent?) -> Boolean)? = null

    fun setDispatchCallback(callback: ((MotionEvent?) -> Boolean)?) {
        dispatchCallback = callback
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (dispatchCallback?.invoke(ev) == true) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
