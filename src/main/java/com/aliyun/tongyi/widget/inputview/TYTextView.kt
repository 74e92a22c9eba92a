/*
 * TextView whose reported size can be made to never shrink. While only-extend mode is on, each
 * measure pass folds the measured width and height into running maxima and reports those maxima
 * instead. The maxima change only during passes made in that mode, and resetExtend zeroes them so
 * growth starts over.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * 可设置为只增长不缩小的 TextView
 */
class TYTextView : TextView {

    // 记录测量过的最大宽高
    private var extendMaxWidth = 0
    private var extendMaxHeight = 0

    // 控件是否只能增长不能缩小
    private var isOnlyExtend = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, android.R.attr.textViewStyle)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : this(context, attributeSet, defStyleAttr, 0) {
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attributeSet, defStyleAttr, defStyleRes) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (isOnlyExtend) {
            // Passes measuring 100x40 then 80x60 report 100x40 then 100x60, since each axis keeps
            // its own maximum.
            if (extendMaxHeight < measuredHeight) {
                extendMaxHeight = measuredHeight
            }
            if (extendMaxWidth < measuredWidth) {
                extendMaxWidth = measuredWidth
            }
            setMeasuredDimension(extendMaxWidth, extendMaxHeight)
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    fun setOnlyExtend(isExtend: Boolean) {
        isOnlyExtend = isExtend
    }

    fun resetExtend() {
        // After a reset, the next pass in only-extend mode reports that pass's own size, because
        // any positive measurement exceeds zero.
        extendMaxWidth = 0
        extendMaxHeight = 0
    }

}
