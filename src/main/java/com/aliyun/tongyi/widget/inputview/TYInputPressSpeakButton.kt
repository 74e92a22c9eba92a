/*
 * Draws the button's label horizontally centred in its grandparent view rather than in the button
 * itself. It measures the text and shifts it back by the button's on-screen x offset from that
 * ancestor.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

class TYInputPressSpeakButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * super.onDraw is not called, so TextView's own text drawing is replaced by this single
     * drawText in the current text colour. For example, with a 300px anchor, 100px of text, zero
     * padding and the button 50px into the anchor: allOffsetX is 100 and startX is 50, so the text
     * spans 100–200 in the anchor.
     */
    override fun onDraw(canvas: Canvas) {
        val paint = paint
        paint.color = currentTextColor
        val parentView: ViewGroup = getLayoutAnchor()
        val parentWidth = parentView.measuredWidth
        val mText = text.toString()
        val textWidth = paint.measureText(mText)
        val relativeX = getRelativeCoordinates(parentView, this)
        // 文本在锚点View中水平居中
        val allOffsetX = parentWidth / 2f - textWidth / 2f + paddingLeft
        val startX = allOffsetX - relativeX
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically around the midline.
        val baseLineY = measuredHeight / 2 - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
        canvas.drawText(
            mText, startX,
            baseLineY, paint
        )
    }

    /**
     * The cast throws ClassCastException unless the button sits two levels below a ViewGroup.
     */
    private fun getLayoutAnchor(): ViewGroup {
        // 以父View的父View作为布局锚点
        return parent.parent as ViewGroup
    }

    /**
     * Screen positions include every intermediate offset between the two views; only the x
     * difference is used.
     */
    private fun getRelativeCoordinates(ancestorView: View, descendantView: View): Int {
        val location = IntArray(2)
        descendantView.getLocationOnScreen(location)
        val ancestorLocation = IntArray(2)
        ancestorView.getLocationOnScreen(ancestorLocation)
        val relativeX = location[0] - ancestorLocation[0]
        return relativeX
    }
}
