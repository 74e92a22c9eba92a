/*
 * Styles code-block text through the theme and reserves a left margin in which it writes each
 * line's layout index as a monospace number. Both measuring and drawing delegate to applyTheme, so
 * the text keeps the same size when measured and when drawn. drawLeadingMargin finds the current
 * line by matching the line's top against the layout and skips the first and last lines. Every
 * method first asks InstrumentAPI whether the surgeon handles its id; if it does, the call is
 * forwarded to surgeon$dispatch.
 */
package tongyi.noties.markwon.core.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.MetricAffectingSpan

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil

import tongyi.noties.markwon.core.MarkwonTheme

class CodeBlockIndicatorSpan(
  theme: MarkwonTheme
  ) : MetricAffectingSpan(), LeadingMarginSpan {
  private val theme: MarkwonTheme
  private val paint: Paint

  init {
    this.theme = theme
    // This paint is set up again on every margin draw and is used only for the line numbers.
    paint = ObjectsPool.paint()
  }

  fun getTheme(): MarkwonTheme {
    val surgeon = `$surgeonFlag`
    return if (InstrumentAPI.support(surgeon, "1")) {
      surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as MarkwonTheme
    } else theme
  }

  override fun updateMeasureState(textPaint: TextPaint) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, textPaint))
    } else {
      applyTheme(textPaint)
    }
  }

  override fun updateDrawState(tp: TextPaint) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, tp))
    } else {
      applyTheme(tp)
    }
  }

  override fun getLeadingMargin(first: Boolean): Int {
    val surgeon = `$surgeonFlag`
    return if (InstrumentAPI.support(surgeon, "4")) {
      surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, first)) as Int
    } else theme.getBlockMargin() * 6
  }

  override fun drawLeadingMargin(
    c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int,
    bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout
  ) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "6")) {
      surgeon!!.`surgeon$dispatch`(
        "6",
        arrayOf<Any?>(this, c, p, x, dir, top, baseline, bottom, text, start, end, first, layout)
      )
    } else {
      paint.typeface = Typeface.MONOSPACE
      paint.style = Paint.Style.FILL
      // The numbers are drawn at 90% of the host text size, so text at 40 px gives labels at 36
      // px.
      paint.textSize = p.textSize * 0.9f
      // be sure we have the same color
      paint.color = p.color
      var line = 0
      val lineCount = layout.lineCount
      var l = 0
      // The loop scans indices 0 through lineCount. getLineTop(lineCount) returns the bottom of
      // the layout, so the last index is in range. The last line whose top equals top is kept.
      while (l <= lineCount) {
        if (layout.getLineTop(l) == top) {
          line = l
        }
        l++
      }

      // line should be greater that 0
      if (line == 0 || line == lineCount - 1) {
        return
      }
      // The number is drawn at the start of the margin, on the baseline of the text line.
      c.drawText(line.toString(), x.toFloat(), baseline.toFloat(), paint)
    }
  }

  private fun applyTheme(paint: TextPaint) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, paint))
    } else {
      theme.applyCodeBlockTextStyle(paint)
    }
  }
  companion object {
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    init {
      ReportUtil.addClassCallTime(1832522301)
    }
  }
}
