/*
 * Draws an input background with rounded top corners and square bottom corners. On each draw it
 * rebuilds two reused paths from the current bounds. The first is a filled shape covering the
 * whole rect. The second is an open stroke along only the top edge and the two top arcs, painted
 * over the fill. The setters update the paints and call invalidateSelf, so the next draw uses the
 * new values.
 */
package com.aliyun.tongyi.widget.inputview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R

class ExpandInputBackgroundDrawable(val context: Context) : Drawable() {

    private val borderPaint: Paint
    private val fillPaint: Paint
    private val borderPath: Path = Path()
    private val fillPath: Path = Path()

    // 边框宽度
    private var borderWidth = 1f * context.resources.displayMetrics.density
    private var fillColor = ContextCompat.getColor(context, R.color.background_input)
    private var borderColor = ContextCompat.getColor(context, R.color.line_parting)
    /**
     * This is 24dp in pixels, and each corner arc uses a box twice this size. At density 3 that is
     * 72px and a 144px box, so bounds narrower than 144px make the two top arcs overlap.
     */
    val cornerRadius = 24f * context.resources.displayMetrics.density

    init {
        borderPaint = Paint().apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            isAntiAlias = true
        }
        fillPaint = Paint().apply {
            color = fillColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    override fun draw(canvas: Canvas) {
        // Both paths are fields reused across draws. Without these resets, each draw would add
        // another outline on top of the previous one.
        borderPath.reset()
        fillPath.reset()
        // 绘制左右的填充
        drawLeftAndRightFill(canvas)
        // 绘制左，右的边框
        drawLeftAndRightBorder(canvas)
    }

    private fun drawLeftAndRightBorder(canvas: Canvas){
        // The path is inset by half the stroke so the line, which is centred on the path, stays
        // inside the bounds. At density 3 that inset is 1.5px on each side.
        val strokeTotal = borderWidth / 2f
        val left = bounds.left.toFloat() + strokeTotal
        val top = bounds.top.toFloat() + strokeTotal
        val bottom = bounds.bottom
        val right = bounds.right.toFloat() - strokeTotal

        // 左上角圆弧
        val topLeftArcRect = RectF(left, top, left + cornerRadius * 2, top + cornerRadius * 2)
        // On the empty path this arc starts at (left, top + cornerRadius). The stroke therefore
        // begins partway down the left edge and draws nothing below that point.
        borderPath.arcTo(topLeftArcRect, 180f, 90f)

        // 水平边（只画上边）
        borderPath.lineTo(right - cornerRadius, top)

        // 右上角圆弧
        val topRightArcRect = RectF(right - cornerRadius * 2, top, right, top + cornerRadius * 2)
        // The stroke ends at (right, top + cornerRadius) and the path is never closed, so the
        // right side and bottom edge get no border.
        borderPath.arcTo(topRightArcRect, -90f, 90f)

        // 绘制左右边框
        canvas.drawPath(borderPath, borderPaint)
    }

    private fun drawLeftAndRightFill(canvas: Canvas) {
        val left = bounds.left.toFloat()
        val top = bounds.top.toFloat()
        val bottom = bounds.bottom.toFloat()
        val right = bounds.right.toFloat()

        // 填充绘制
        fillPath.moveTo(left + cornerRadius, top)

        // 上边
        fillPath.lineTo(right - cornerRadius, top)

        // 右上角圆弧
        val topRightArcRect = RectF(right - cornerRadius * 2, top, right, top + cornerRadius * 2)
        // The arc sweeps from the top of the right corner box down to (right, top + cornerRadius).
        fillPath.arcTo(topRightArcRect, -90f, 90f)

        // 右边
        fillPath.lineTo(right, bottom)
        // The bottom corners are square: straight lines run along the full bottom edge.
        fillPath.lineTo(left, bottom)
        // 左边
        fillPath.lineTo(left, top + cornerRadius)

        // 左上角圆弧
        val topLeftArcRect = RectF(left, top, left + cornerRadius * 2, top + cornerRadius * 2)
        // The path ends back at its start point, and FILL style closes the shape implicitly.
        fillPath.arcTo(topLeftArcRect, 180f, 90f)

        canvas.drawPath(fillPath, fillPaint)
    }

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        invalidateSelf()
    }

    fun setBorderWidth(dp: Float, metrics: DisplayMetrics) {
        val widthPx = dp * metrics.density
        // The new width is stored so the next draw insets the border path by half of it.
        borderWidth = widthPx
        borderPaint.strokeWidth = widthPx
        invalidateSelf()
    }

    fun setFillColor(color: Int) {
        fillColor = color
        fillPaint.color = color
        invalidateSelf()
    }

    /**
     * This replaces the alpha of both paint colours, so any alpha set in the fill or border colour
     * is lost.
     */
    override fun setAlpha(alpha: Int) {
        borderPaint.alpha = alpha
        fillPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        borderPaint.colorFilter = colorFilter
        fillPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        // The rounded top corners leave transparent pixels, so this always reports
        // TRANSLUCENT.
        return PixelFormat.TRANSLUCENT
    }
}
