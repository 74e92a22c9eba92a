package com.aliyun.tongyi.floating.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Base of the floating task cards. Their models are Size.MANUAL, so the card sets its own layout
 * params here; it also keeps whether it is shown alone, at the big size.
 */
abstract class CardBaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected var singleBig = false
        private set

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun isSingleBig(singleBig: Boolean) {
        this.singleBig = singleBig
    }
}
