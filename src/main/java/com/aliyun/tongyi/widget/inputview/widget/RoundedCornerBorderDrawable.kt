/*
 * Draws one segment of a horizontal row of joined items: a thin stroked outline plus an optional
 * inset fill, shaped by the ItemType given at construction. draw resets two reused Paths, then
 * calls the border method for itemType and, unless the fill color is transparent, the matching
 * fill method. Each of these methods builds its geometry from the current bounds and borderWidth.
 * Rounded ends use half the usable height as radius, so they come out as half circles, while open
 * sides run to the raw bounds edge so neighbours butt together. Setters change the shared paints
 * and width, then call invalidateSelf so the next draw uses them.
 */
package com.aliyun.tongyi.widget.inputview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics

import androidx.core.content.ContextCompat

import com.aliyun.tongyi.R

/**
 * Item圆角边框Drawable，按 ItemType 绘制边框与填充
 */
class RoundedCornerBorderDrawable(
    context: Context, 
    private val itemType: ItemType
) : Drawable() {

    enum class ItemType {
        LEFT,        // 左侧item（左侧圆角，右侧开口）
        MIDDLE,      // 中间item（无圆角）
        RIGHT,       // 右侧item（右侧圆角，左侧开口）
        LEFT_AND_RIGHT // 既是左侧又是右侧（左右都是半圆）
    }

    /**
     * Starts at 0.5dp in pixels; every inset and radius in the draw methods is derived from it,
     * and setBorderWidth replaces it.
     */
    private var borderWidth: Float = context.resources.displayMetrics.density * 0.5f
    /**
     * Kept apart from fillPaint so draw can test for transparency without reading the paint.
     */
    private var fillColor: Int = ContextCompat.getColor(context, R.color.background_answer_card)
    /**
     * Read only when borderPaint is built below; setBorderColor changes the paint directly and
     * leaves this field as it was.
     */
    private var borderColor: Int = ContextCompat.getColor(context, R.color.line_border)
    
    private val borderPaint = Paint().apply {
        color = borderColor
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
        isAntiAlias = true
    }
    
    private val fillPaint = Paint().apply {
        color = fillColor
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    
    /**
     * Both paths are reused across draws, which is why draw must reset them first; otherwise each
     * draw would append another copy of the shape to the old one.
     */
    private val borderPath = Path()
    private val fillPath = Path()

    /**
     * The stroke is centred half a width inside the edge, so it covers 0..w from the edge, and the
     * fill starts at a full width w; the two abut rather than overlap.
     */
    override fun draw(canvas: Canvas) {
        // 重置Path
        borderPath.reset()
        fillPath.reset()

        // 先绘制边框，再绘制填充（填充色非透明时）
        when (itemType) {
            ItemType.LEFT -> {
                drawLeftBorder(canvas)
                if (fillColor != Color.TRANSPARENT) {
                    drawLeftFill(canvas)
                }
            }
            ItemType.MIDDLE -> {
                drawMiddleBorder(canvas)
                if (fillColor != Color.TRANSPARENT) {
                    drawMiddleFill(canvas)
                }
            }
            ItemType.RIGHT -> {
                drawRightBorder(canvas)
                if (fillColor != Color.TRANSPARENT) {
                    drawRightFill(canvas)
                }
            }
            ItemType.LEFT_AND_RIGHT -> {
                drawLeftAndRightBorder(canvas)
                if (fillColor != Color.TRANSPARENT) {
                    drawLeftAndRightFill(canvas)
                }
            }
        }
    }

    private fun drawLeftBorder(canvas: Canvas) {
        // 边框线居中于边界内侧半个线宽处
        val inset = borderWidth / 2f
        // With 100px-high bounds and a 1px border, radius is 49.5 and top/bottom are 0.5 and 99.5,
        // so top + 2*radius equals bottom: the two quarter arcs meet at mid-height and the lineTo
        // between them has zero length.
        val radius = (this.bounds.height() - borderWidth) / 2f
        
        val left = this.bounds.left + inset
        val top = this.bounds.top + inset
        // Not inset, so the open side reaches the bounds edge and meets the next item's stroke.
        val right = this.bounds.right.toFloat()
        val bottom = this.bounds.bottom - inset

        // 从右上开始，经左侧圆角到右下，右侧不封口
        borderPath.moveTo(right, top)
        borderPath.lineTo(left + radius, top)
        // Android angles run clockwise from the positive x axis, so 270 (top) with sweep -90 runs
        // counter-clockwise to the leftmost point; the next arc goes from 180 (left) to 90
        // (bottom). arcTo first draws a line from the current point to the arc start.
        borderPath.arcTo(RectF(left, top, left + radius * 2, top + radius * 2), 270f, -90f)
        borderPath.lineTo(left, bottom - radius)
        borderPath.arcTo(RectF(left, bottom - radius * 2, left + radius * 2, bottom), 180f, -90f)
        borderPath.lineTo(right, bottom)

        canvas.drawPath(borderPath, borderPaint)
    }

    private fun drawLeftFill(canvas: Canvas) {
        // The radius shrinks by a full borderWidth on each side so this half circle sits inside
        // the stroke's; with height 100 and width 1 it is 49.
        val radius = (this.bounds.height() - borderWidth * 2) / 2f
        
        // 填充区域完全在边框内部
        val left = this.bounds.left + borderWidth
        val top = this.bounds.top + borderWidth
        val right = this.bounds.right.toFloat()
        val bottom = this.bounds.bottom - borderWidth

        // 创建填充路径
        fillPath.moveTo(right, top)
        fillPath.lineTo(left + radius, top)
        fillPath.arcTo(RectF(left, top, left + radius * 2, top + radius * 2), 270f, -90f)
        fillPath.lineTo(left, bottom - radius)
        fillPath.arcTo(RectF(left, bottom - radius * 2, left + radius * 2, bottom), 180f, -90f)
        fillPath.lineTo(right, bottom)
        // close adds the straight edge along bounds.right, giving a D-shaped area.
        fillPath.close()

        canvas.drawPath(fillPath, fillPaint)
    }

    private fun drawMiddleBorder(canvas: Canvas) {
        // 只绘制上下边框，左右无边框
        val inset = borderWidth / 2
        val left = this.bounds.left.toFloat()
        val top = this.bounds.top + inset
        val right = this.bounds.right.toFloat()
        val bottom = this.bounds.bottom - inset

        // Two separate subpaths started by moveTo, so no vertical segment is stroked at either
        // end.
        borderPath.moveTo(left, top)
        borderPath.lineTo(right, top)
        borderPath.moveTo(left, bottom)
        borderPath.lineTo(right, bottom)

        canvas.drawPath(borderPath, borderPaint)
    }

    private fun drawMiddleFill(canvas: Canvas) {
        // 只填充中间区域，去掉边框内侧宽度
        val inset = borderWidth
        // Left and right use the raw bounds so the fill spans the full width and meets the fills
        // of neighbouring items.
        val left = this.bounds.left.toFloat()
        val top = this.bounds.top + inset
        val right = this.bounds.right.toFloat()
        val bottom = this.bounds.bottom - inset

        fillPath.moveTo(left, top)
        fillPath.lineTo(right, top)
        fillPath.lineTo(right, bottom)
        fillPath.lineTo(left, bottom)
        fillPath.close()

        canvas.drawPath(fillPath, fillPaint)
    }

    private fun drawRightBorder(canvas: Canvas) {
        // 边框线居中于边界内侧半个线宽处
        val inset = borderWidth / 2f
        val radius = (this.bounds.height() - borderWidth) / 2f
        
        val left = this.bounds.left.toFloat()
        val top = this.bounds.top + inset
        val right = this.bounds.right - inset
        val bottom = this.bounds.bottom - inset

        // 从左上开始，顺时针经右侧圆角到左下，左侧不封口
        borderPath.moveTo(left, top)
        borderPath.lineTo(right - radius, top)
        // Sweeps clockwise from -90 (top) to 0 (rightmost point), then the next arc runs from 0 to
        // 90 (bottom), mirroring drawLeftBorder.
        borderPath.arcTo(RectF(right - radius * 2, top, right, top + radius * 2), -90f, 90f)
        borderPath.lineTo(right, bottom - radius)
        borderPath.arcTo(RectF(right - radius * 2, bottom - radius * 2, right, bottom), 0f, 90f)
        borderPath.lineTo(left, bottom)

        canvas.drawPath(borderPath, borderPaint)
    }

    private fun drawRightFill(canvas: Canvas) {
        val radius = (this.bounds.height() - borderWidth * 2) / 2f
        
        // 填充区域完全在边框内部
        val left = this.bounds.left.toFloat()
        val top = this.bounds.top + borderWidth
        val right = this.bounds.right - borderWidth
        val bottom = this.bounds.bottom - borderWidth

        // 创建填充路径
        fillPath.moveTo(left, top)
        fillPath.lineTo(right - radius, top)
        fillPath.arcTo(RectF(right - radius * 2, top, right, top + radius * 2), -90f, 90f)
        fillPath.lineTo(right, bottom - radius)
        fillPath.arcTo(RectF(right - radius * 2, bottom - radius * 2, right, bottom), 0f, 90f)
        fillPath.lineTo(left, bottom)  // 底部直接连接到左下角
        // This explicit line back to the start closes the outline; with Paint.Style.FILL an open
        // contour would be filled as if closed anyway.
        fillPath.lineTo(left, top)     // 左侧直接连接回到左上角

        canvas.drawPath(fillPath, fillPaint)
    }

    private fun drawLeftAndRightBorder(canvas: Canvas) {
        // 胶囊形状：左右都是半圆，中间是直线（仅用 borderPaint）
        val inset = borderWidth / 2f
        val radius = (this.bounds.height() - borderWidth) / 2f
        
        val left = this.bounds.left + inset
        val top = this.bounds.top + inset
        val right = this.bounds.right - inset
        val bottom = this.bounds.bottom - inset

        // 从左上圆角终点开始，顺时针
        borderPath.moveTo(left + radius, top)
        borderPath.lineTo(right - radius, top)
        borderPath.arcTo(RectF(right - radius * 2, top, right, top + radius * 2), -90f, 90f)
        borderPath.lineTo(right, bottom - radius)
        borderPath.arcTo(RectF(right - radius * 2, bottom - radius * 2, right, bottom), 0f, 90f)
        borderPath.lineTo(left + radius * 2, bottom)
        borderPath.arcTo(RectF(left, bottom - radius * 2, left + radius * 2, bottom), 90f, 90f)
        borderPath.lineTo(left, top + radius)
        // This arc ends at (left + radius, top), the start point, so the outline returns to where
        // it began without close.
        borderPath.arcTo(RectF(left, top, left + radius * 2, top + radius * 2), 180f, 90f)

        canvas.drawPath(borderPath, borderPaint)
    }

    private fun drawLeftAndRightFill(canvas: Canvas) {
        // 胶囊形状填充：左右都是半圆（填充区域完全在边框内部）
        val radius = (this.bounds.height() - borderWidth * 2) / 2f
        
        // 填充区域完全在边框内部，使用borderWidth确保完全覆盖内侧
        val left = this.bounds.left + borderWidth
        // All four sides are inset by a full width, so the fill's edges lie exactly where the
        // stroke's inner side ends.
        val top = this.bounds.top + borderWidth
        val right = this.bounds.right - borderWidth
        val bottom = this.bounds.bottom - borderWidth

        // 创建填充路径
        // 从左上圆角终点开始，顺时针
        fillPath.moveTo(left + radius, top)
        fillPath.lineTo(right - radius, top)
        fillPath.arcTo(RectF(right - radius * 2, top, right, top + radius * 2), -90f, 90f)
        fillPath.lineTo(right, bottom - radius)
        fillPath.arcTo(RectF(right - radius * 2, bottom - radius * 2, right, bottom), 0f, 90f)
        fillPath.lineTo(left + radius * 2, bottom)
        fillPath.arcTo(RectF(left, bottom - radius * 2, left + radius * 2, bottom), 90f, 90f)
        fillPath.lineTo(left, top + radius)
        fillPath.arcTo(RectF(left, top, left + radius * 2, top + radius * 2), 180f, 90f)

        canvas.drawPath(fillPath, fillPaint)
    }

    /**
     * The same alpha goes onto both paints, so stroke and fill fade together.
     */
    override fun setAlpha(alpha: Int) {
        borderPaint.alpha = alpha
        fillPaint.alpha = alpha
        invalidateSelf()
    }

    /**
     * A null filter clears filtering from both paints.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        borderPaint.colorFilter = colorFilter
        fillPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        // 圆角与开口边使边界内部分区域透明，始终返回 TRANSLUCENT
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Only the paint changes; the next draw strokes with the new color.
     */
    fun setBorderColor(color: Int) {
        borderPaint.color = color
        invalidateSelf()
    }

    /**
     * Converts the dp value with the given metrics, so 1dp at density 3 gives a 3px stroke.
     * Because draw recomputes insets and radii from borderWidth, the whole shape adjusts, not just
     * the line thickness.
     */
    fun setBorderWidth(dp: Float, metrics: DisplayMetrics) {
        borderWidth = dp * metrics.density
        borderPaint.strokeWidth = borderWidth
        invalidateSelf()
    }

    /**
     * The field must change along with the paint because draw tests the field; passing
     * Color.TRANSPARENT makes draw skip the fill paths entirely.
     */
    fun setFillColor(color: Int) {
        fillColor = color
        fillPaint.color = color
        invalidateSelf()
    }
}
