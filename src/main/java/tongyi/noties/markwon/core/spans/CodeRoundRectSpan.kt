/*
 * Replaces an inline code span with monospace text drawn over a filled rounded rectangle in the
 * theme's code background color. getSize and draw both switch the host paint to monospace before
 * measuring, so the reported width matches the drawn width. updateMeasureState and updateDrawState
 * apply the theme's code text style. As in the other spans, each method first checks whether the
 * surgeon handles its id and forwards the call through surgeon$dispatch if it does.
 */
package tongyi.noties.markwon.core.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ReplacementSpan

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil

import tongyi.noties.markwon.core.MarkwonTheme

class CodeRoundRectSpan(
  theme: MarkwonTheme,
  radius: Float
) : ReplacementSpan() {
  fun getTheme(): MarkwonTheme {
    val surgeon = `$surgeonFlag`
    return if (InstrumentAPI.support(surgeon, "1")) {
      surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as MarkwonTheme
    } else theme
  }

  fun getRadius(): Float {
    val surgeon = `$surgeonFlag`
    return if (InstrumentAPI.support(surgeon, "2")) {
      surgeon!!.`surgeon$dispatch`("2", arrayOf(this)) as Float
    } else radius
  }

  private val theme: MarkwonTheme
  private val rectF: RectF
  private val paint: Paint
  private val radius: Float

  init {
    this.theme = theme
    this.radius = radius
    // The rectangle and the paint are created once per span and reused on every draw.
    rectF = ObjectsPool.rectF()
    paint = ObjectsPool.paint()
  }

  override fun updateMeasureState(textPaint: TextPaint) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, textPaint))
    } else {
      applyTheme(textPaint)
    }
  }

  override fun updateDrawState(ds: TextPaint) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, ds))
    } else {
      applyTheme(ds)
    }
  }

  /**
   * The reported width is only the monospace text width. The metrics argument is never changed, so
   * the line height stays as it is.
   */
  override fun getSize(
    paint: Paint,
    text: CharSequence?,
    start: Int,
    end: Int,
    metrics: Paint.FontMetricsInt?
  ): Int {
    val surgeon = `$surgeonFlag`
    return if (InstrumentAPI.support(surgeon, "6")) {
      surgeon!!.`surgeon$dispatch`("6", arrayOf(this, paint, text, start, end, metrics)) as Int
    } else {
      applyMonospaceTypeface(paint)
      measureText(paint, text, start, end).toInt()
    }
  }

  override fun draw(
    canvas: Canvas,
    text: CharSequence,
    start: Int,
    end: Int,
    x: Float,
    top: Int,
    y: Int,
    bottom: Int,
    paint: Paint
  ) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "7")) {
      surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, canvas, text, start, end, x, top, y, bottom, paint))
    } else {
      // The width must be measured after the typeface switch so that it equals the value getSize
      // returned.
      applyMonospaceTypeface(paint)
      val textWidth = measureText(paint, text, start, end)
      this.paint.style = Paint.Style.FILL
      // The background color is taken from the theme, given the host paint.
      this.paint.color = theme.getCodeBackgroundColor(paint)
      // The rectangle's top is the baseline plus ascent (which is negative) and its bottom is the
      // baseline plus descent. For example, x=10, y=100, ascent=-30, descent=8 and width=50 give
      // the rectangle (10, 70, 60, 108).
      rectF[x, y + paint.ascent(), x + textWidth] = y + paint.descent()
      canvas.drawRoundRect(rectF, radius, radius, this.paint)
      // The text is drawn after the rectangle so it appears on top of the background.
      canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
  }

  private fun applyTheme(paint: TextPaint) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, paint))
    } else {
      theme.applyCodeTextStyle(paint)
    }
  }

  private fun applyMonospaceTypeface(paint: Paint) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, "8")) {
      surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, paint))
    } else {
      paint.typeface = Typeface.MONOSPACE
    }
  }

  /**
   * measureText measures only the characters from start up to end with the given paint.
   */
  private fun measureText(paint: Paint, text: CharSequence?, start: Int, end: Int): Float {
    val surgeon = `$surgeonFlag`
    return if (InstrumentAPI.support(surgeon, "9")) {
      surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, paint, text, start, end)) as Float
    } else {
      paint.measureText(text, start, end)
    }
  }

  companion object {
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    init {
      ReportUtil.addClassCallTime(685331725)
    }
  }
}
