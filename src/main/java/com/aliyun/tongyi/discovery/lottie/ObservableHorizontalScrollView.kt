/*
 * Forwards every scroll position change of a HorizontalScrollView, after the base handling, to one
 * registered listener, along with itself and the new and old coordinates.
 */
package com.aliyun.tongyi.discovery.lottie

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class ObservableHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface OnScrollChangedListener {
        fun onScrollChanged(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int)
    }

    /**
     * Only one listener is held; setting another replaces the previous.
     */
    private var scrollChangedListener: OnScrollChangedListener? = null

    fun setOnScrollChangedListener(listener: OnScrollChangedListener) {
        scrollChangedListener = listener
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        // Does nothing until a listener is set.
        scrollChangedListener?.onScrollChanged(this, x, y, oldx, oldy)
    }
}
