package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText

/**
 * The app's text input field.
 */
open class TYEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {
    /** Told of each touch on the field before the field handles it. */
    interface TouchListener {
        fun onTouch(event: MotionEvent?)
    }

    var touchListener: TouchListener? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        touchListener?.onTouch(event)
        return super.onTouchEvent(event)
    }
}
