/*
 * Text view that, in extend mode, keeps a running maximum of its measured width and height across
 * measure passes, so it never reports a smaller size. Measuring 100x40 and then 80x60 reports
 * 100x60. resetExtend sets both maxima back to zero. With extend mode off, it reports the normal
 * measured size.
 */
package com.aliyun.tongyi.agent.markwon.plugin

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.tongyi.kit.utils.TLogger

class TableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0, defStyleRes: Int = 0):AppCompatTextView(context, attrs, defStyleAttr) {

    private var extendMaxWidth = 0
    private var extendMaxHeight = 0
    private var isOnlyExtend = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isOnlyExtend) {
            if (extendMaxHeight < measuredHeight) {
                extendMaxHeight = measuredHeight
            }
            if (extendMaxWidth < measuredWidth) {
                extendMaxWidth = measuredWidth
            }
            setMeasuredDimension(extendMaxWidth, extendMaxHeight)
            TLogger.debug("TableRenderPlugin", "this: ${System.identityHashCode(this)}    maxHeight: $extendMaxHeight")
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    fun setOnlyExtend(isExtend: Boolean){
        this.isOnlyExtend = isExtend;
    }

    fun resetExtend(){
        extendMaxWidth = 0;
        extendMaxHeight = 0;
    }
}
