/*
 * Stacks its children at its own origin. It measures to the largest child, clamped by resolveSize
 * to the parent's limits, and gives each visible child its full bounds.
 */
package com.aliyun.tongyi.uikit.widget.smartrefreshlayout.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Holds one view at a time (the refresh header's or footer's loading indicator): setView swaps it,
 * and the switcher takes that view's size.
 */
class SimpleViewSwitcher @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    fun setView(view: View) {
        // Clearing first keeps at most one child, so the size follows the view set last.
        if (childCount > 0) {
            removeAllViews()
        }
        addView(view)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            width = maxOf(width, child.measuredWidth)
            height = maxOf(height, child.measuredHeight)
        }
        // For example, a widest child of 120px gives 100 under AT_MOST 100, 200 under EXACTLY 200,
        // and 120 when UNSPECIFIED.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                // The bounds are relative to this view, so r - l and b - t are its width and
                // height; padding is not subtracted.
                child.layout(0, 0, r - l, b - t)
            }
        }
    }
}
