/*
 * An ImageFilterView that measures as usual, then, only when adjustViewBounds is on, raises each
 * measured side to at least the view's minimum width or height.
 */
package com.aliyun.tongyi.hybridfeed.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.utils.widget.ImageFilterView

class NativeFitImageView : ImageFilterView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : this(context, null)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var w = measuredWidth
        var h = measuredHeight

        if (adjustViewBounds) {
            // Keep the measured size at least the minimum size.
            w = Math.max(measuredWidth, minimumWidth)
            h = Math.max(measuredHeight, minimumHeight)
        }
        // The size is set again only when a minimum enlarged it: measured 40x30 with minimumWidth
        // 48 becomes 48x30, while an unchanged size keeps the superclass result.
        if (w != measuredWidth || h != measuredHeight) {
            setMeasuredDimension(w, h)
        }
    }

    companion object {
        private const val TAG = "NativeFitImageView"
    }
}
