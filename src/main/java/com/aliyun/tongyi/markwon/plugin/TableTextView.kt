/*
 * A text view that, in extend mode, never reports a smaller size than the largest it has measured,
 * so streamed content can only make it grow. resetExtend clears the remembered maximum.
 */
package com.aliyun.tongyi.markwon.plugin

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.tongyi.kit.utils.TLogger

class TableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var isOnlyExtend = false
    private var extendMaxHeight = 0
    private var extendMaxWidth = 0
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //动态渲染的时候，只能拉高，不能拉低
        if (isOnlyExtend) {
            // Each pass keeps the larger of the stored and new size on each axis, so heights of 40
            // then 30 both report 40.
            if (extendMaxHeight < measuredHeight) {
                extendMaxHeight = measuredHeight
            }
            if (extendMaxWidth < measuredWidth) {
                extendMaxWidth = measuredWidth
            }
            setMeasuredDimension(extendMaxWidth, extendMaxHeight)
            TLogger.debug(
                "TableRenderPlugin",
                "this: " + System.identityHashCode(this) + "    maxHeight: " + extendMaxHeight
            )
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    fun setOnlyExtend(isExtend: Boolean) {
        this.isOnlyExtend = isExtend
    }

    /**
     * After zeroing, the next measure starts from its own size.
     */
    fun resetExtend() {
        extendMaxWidth = 0
        extendMaxHeight = 0
    }
}
