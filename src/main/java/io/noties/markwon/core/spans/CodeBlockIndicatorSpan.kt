/*
 * Gives code-block text the theme's code-block style and reserves a wide leading margin for line
 * numbers. drawLeadingMargin finds the layout line being painted by matching its top, then writes
 * that index in monospace at 90% of the text size.
 */
package io.noties.markwon.core.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.MetricAffectingSpan
import io.noties.markwon.core.MarkwonTheme

class CodeBlockIndicatorSpan(val theme: MarkwonTheme) : MetricAffectingSpan(), LeadingMarginSpan {
    private val paint: Paint = ObjectsPool.paint()
    override fun updateMeasureState(textPaint: TextPaint) {
        apply(textPaint)
    }

    override fun updateDrawState(tp: TextPaint) {
        apply(tp)
    }

    override fun getLeadingMargin(first: Boolean): Int {
        // Six code-block margins, so a margin of 8 px reserves 48 px for the numbers.
        return 6 * theme.codeBlockMargin
    }

    private fun apply(p: TextPaint) {
        theme.applyCodeBlockTextStyle(p)
    }

    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        paint.typeface = Typeface.MONOSPACE
        paint.style = Paint.Style.FILL
        paint.textSize = p.textSize * 0.9F
        paint.color = p.color
        var lineIndex = 0
        val count = layout.lineCount
        // Looks for the layout line whose top equals this call's top; lineIndex stays 0 when none
        // matches.
        for (i in 0..count) {
            val lineTop = layout.getLineTop(i)
            if (lineTop == top) {
                lineIndex = i
            }
        }
        // The first and last layout lines get no number, so in a 5-line layout only 1, 2 and 3 are
        // drawn.
        if (lineIndex != 0 && lineIndex != count - 1) {
            c.drawText(lineIndex.toString(), x.toFloat(), baseline.toFloat(), paint)
        }
    }
}
