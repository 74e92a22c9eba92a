package com.alrivik.chat_native.contentview.markdown.card.qwen.eleme.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Cards laid over each other as a stack: each card below the first is drawn a step lower and a
 * little narrower, so the edges of the cards behind show under the front one (the first child).
 */
class CardStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val step = 6 * resources.displayMetrics.density

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.translationY = i * step
            val scale = 1F - i * 0.04F
            child.scaleX = scale
            child.translationZ = -i.toFloat()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (childCount > 1) {
            setMeasuredDimension(measuredWidth, measuredHeight + ((childCount - 1) * step).toInt())
        }
    }
}
