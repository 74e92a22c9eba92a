/*
 * Draws a run of text as a rounded pill, with an optional tag label on its left and rounded boxes
 * for child images after it. getSize and draw both copy the caller's paint into textPaint and
 * shrink it, so measuring and drawing agree. From left to right, draw paints the background, the
 * tag, the image boxes and then the text.
 */
package io.noties.markwon.core.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class EmphasisRoundRectSpan private constructor(internal val builder: Builder) : ReplacementSpan() {
    internal val backgroundRectF: RectF = ObjectsPool.rectF()
    internal val backgroundPaint: Paint = ObjectsPool.paint()
    internal val textPaint: Paint = ObjectsPool.paint()
    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Working on a copy keeps the shrink from compounding on the caller's paint, since
        // setTextDefault subtracts from the current size each time.
        textPaint.set(paint)
        setTextDefault(textPaint)
        return getWidth(textPaint, text, start, end).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        textPaint.set(paint)
        setTextDefault(textPaint)
        val width = getWidth(textPaint, text, start, end)
        backgroundPaint.style = Paint.Style.FILL
        // Line height of the unshrunk paint, used to centre the image boxes.
        val fontHeight = paint.descent() - paint.ascent()

        //背景
        backgroundRectF[x, y + paint.ascent(), x + width] = y + paint.descent()
        backgroundPaint.color = builder.backgroundColor
        canvas.drawRoundRect(
            backgroundRectF,
            builder.radiusPx, builder.radiusPx, backgroundPaint
        )

        //绘制图片
        val childDrawItemWidth = childDrawItemWidth
        //绘制编号
        val tagWidth = tagWidth(textPaint)
        // The tag pill spans x to x + tagWidth, covering the label plus padding on both sides.
        if (tagWidth > 0) {
            val ti = if (builder.tagName != null) builder.tagName else ""
            backgroundRectF[x, y + paint.ascent(), x + tagWidth] = y + paint.descent()
            backgroundPaint.color = builder.tagBackgroundColor
            canvas.drawRoundRect(
                backgroundRectF,
                builder.radiusPx, builder.radiusPx, backgroundPaint
            )
            val titleEdgeLeft = builder.paddingHorizontalPx + x
            // Moves the baseline by the difference in descents, e.g. shrunk descent 6 and original
            // 8 raise it 2 px.
            val baseline = y + (textPaint.descent() - paint.descent())
            textPaint.color = builder.tagTextColor
            canvas.drawText(ti, titleEdgeLeft, baseline, textPaint)
        }
        if (childDrawItemWidth > 0) {
            // Centring inset, e.g. fontHeight 38 and childImageSize 24 give 7.
            val padding = (fontHeight - builder.childImageSize) / 2
            backgroundRectF[builder.paddingHorizontalPx + x + tagWidth, y + paint.ascent() + padding, builder.paddingHorizontalPx + x + tagWidth + builder.childImageSize] =
                y + paint.ascent() + padding + builder.childImageSize
            backgroundPaint.color = builder.tagBackgroundColor
            canvas.drawRoundRect(
                backgroundRectF,
                builder.radiusPx, builder.radiusPx, backgroundPaint
            )
        }

        //字符串
        val titleEdgeLeft = builder.paddingHorizontalPx + x + tagWidth + childDrawItemWidth
        val baseline = y + (textPaint.descent() - paint.descent())
        textPaint.color = builder.textColor
        canvas.drawText(text, start, end, titleEdgeLeft, baseline.toFloat(), textPaint)
    }

    private fun setTextDefault(paint: Paint) {
        paint.style = Paint.Style.FILL
        // Subtracts from the current size, so it must run on a fresh copy each time.
        paint.textSize = paint.textSize - builder.textSizeShrinkPx
    }

    private fun getWidth(paint: Paint, text: CharSequence?, start: Int, end: Int): Float {
        // Example: padding 4, a tag measuring 12, no images and text measuring 40 give 40 + 20 + 0
        // + 8 = 68.
        val horizontalPadding = 2 * builder.paddingHorizontalPx
        val imageWidth = childDrawItemWidth
        val tagWidth = tagWidth(paint)
        return paint.measureText(text, start, end) + tagWidth + imageWidth + horizontalPadding
    }

    private fun tagWidth(paint: Paint): Float {
        return if (builder.tagName != null) {
            val paddingHorizontal = 2 * builder.paddingHorizontalPx
            paint.measureText(builder.tagName) + paddingHorizontal
        } else {
            0f
        }
    }

    /**
     * E.g. three sources with size 20 and padding 4 give 72; a null or empty list gives 0.
     */
    private val childDrawItemWidth: Int
        get() = if (builder.childrenImageSrcList != null && !builder.childrenImageSrcList!!.isEmpty()) {
            (builder.childImageSize + builder.childImagePadding) * builder.childrenImageSrcList!!.size
        } else {
            0
        }

    /**
     * Required size and colour values come through the constructor; a tag or an image row is added
     * only when tag or childImage is called.
     */
    class Builder(
        internal val radiusPx: Float,
        internal val paddingHorizontalPx: Float,
        internal val textSizeShrinkPx: Float,
        internal val backgroundColor: Int,
        internal val textColor: Int
    ) {
        internal var tagName: String? = null
        internal var tagTextColor = 0
        internal var tagBackgroundColor = 0
        internal var childrenImageSrcList: List<String>? = null
        internal var childImageSize = 0
        internal var childImagePadding = 0
        fun tag(tagName: String?, tagTextColor: Int, tagBackgroundColor: Int): Builder {
            this.tagName = tagName
            this.tagTextColor = tagTextColor
            this.tagBackgroundColor = tagBackgroundColor
            return this
        }

        fun childImage(childImageImageSrcList: List<String>?, childImageSize: Int, childImagePadding: Int): Builder {
            childrenImageSrcList = childImageImageSrcList
            this.childImageSize = childImageSize
            this.childImagePadding = childImagePadding
            return this
        }

        fun build(): EmphasisRoundRectSpan {
            return EmphasisRoundRectSpan(this)
        }
    }
}
