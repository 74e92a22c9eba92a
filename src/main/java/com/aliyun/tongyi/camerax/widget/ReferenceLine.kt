/*
 * Draws a guide overlay on a fixed 375×432 dp box: two vertical and two horizontal lines at 1/6
 * and 5/6 of the box, each made by stretching a line bitmap, plus a text label. The init block
 * sizes the box, measures the text and computes an offset that centers the box on the screen
 * width. calculateByRotation places and rotates the label for an orientation code and stores the
 * code. It runs on every layout and on onOrientationChanged, which also redraws. onDraw then reads
 * x, y and rotationDegree.
 */
package com.aliyun.tongyi.camerax.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils

import kotlin.math.sqrt

class ReferenceLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private enum class LineOrient {
        VERTICAL, HORIZONTAL
    }


    /**
     * Orientation code last passed to calculateByRotation, reapplied on each layout; 0 to 3 pick a
     * placement, and any other value uses the default.
     */
    private var orientation = 0
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()
    /**
     * Text baseline anchor, also used as the pivot of the text rotation.
     */
    private var x = 0f
    private var y = 0f
    private var text: String = resources.getString(R.string.picture_translate_reference_txt)
    private val desiredWidth = 375f
    private val desiredHeight = 432f
    private val textPaint: Paint
    private var rotationDegree = 0f
    private val horizontalLineBitmap: Bitmap
    private val verticalLineBitmap: Bitmap
    /**
     * Box size in px from the dp constants, not the view's measured size; all line and text
     * positions are computed from these.
     */
    private var width = 0f
    private var height = 0f
    /**
     * Added to every x position so the box is centered horizontally, e.g. screen 1080 px and box
     * 1000 px give offset 40.
     */
    private var offset = 0f

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        calculateByRotation(orientation)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 1/6分割  6份
        val splitNumber = 6
        // 竖线 -1/6处
        val oneSix = PointF(width / splitNumber, 0f)
        val oneSixEnd = PointF(width / splitNumber, height)
        drawLineWithIcon(canvas, oneSix, oneSixEnd, LineOrient.VERTICAL)
        // 竖线 -5/6处
        val fiveSix = PointF(width * 5 / splitNumber, 0f)
        val fiveSixEnd = PointF(width * 5 / splitNumber, height)
        drawLineWithIcon(canvas, fiveSix, fiveSixEnd, LineOrient.VERTICAL)
        // 横线 -1/6处
        val oneSixH = PointF(0f, height / splitNumber)
        val oneSixHE = PointF(width, height / splitNumber)
        drawLineWithIcon(canvas, oneSixH, oneSixHE, LineOrient.HORIZONTAL)
        // 横线 -5/6处
        val fiveSixH = PointF(0f, height * 5 / splitNumber)
        val fiveSixHE = PointF(width, height * 5 / splitNumber)
        drawLineWithIcon(canvas, fiveSixH, fiveSixHE, LineOrient.HORIZONTAL)
        // Lines are drawn before the rotation, so only the text is turned about its own anchor.
        canvas.rotate(rotationDegree, x, y)
        canvas.drawText(text, x, y, textPaint)
    }

    private fun drawLineWithIcon(
        canvas: Canvas,
        start: PointF,
        end: PointF,
        orient: LineOrient
    ) {
        val dx = end.x - start.x
        val dy = end.y - start.y
        // All four lines are axis-aligned, so the length is simply the box width or height.
        val length = sqrt(dx * dx + dy * dy)
        val matrix = Matrix()
        // preScale is applied before the translation, so the bitmap is stretched along one axis in
        // its own space, then moved to start plus offset; e.g. a 100 px tall bitmap and a 1188 px
        // line give a 11.88 scale.
        matrix.postTranslate(start.x + offset, start.y)
        if (orient == LineOrient.VERTICAL) {
            matrix.preScale(1f, length / verticalLineBitmap.height)
            canvas.drawBitmap(verticalLineBitmap, matrix, linePaint)
        } else {
            matrix.preScale(length / horizontalLineBitmap.width, 1f)
            canvas.drawBitmap(horizontalLineBitmap, matrix, linePaint)
        }
    }

    /**
     * Entry point for orientation codes; recomputes the label and requests a redraw.
     */
    fun onOrientationChanged(orientation: Int) {
        calculateByRotation(orientation)
        invalidate()
    }

    private var fontMetrics: Paint.FontMetrics? = null

    // 计算不同状态下的文字绘制位置
    private fun calculateByRotation(orientation: Int) {
        this.orientation = orientation
        when (orientation) {
            0 -> {
                // 横向
                x = width / 2f - textBounds.width() / 2f  + offset
                y = height - height / 12f - (fontMetrics!!.ascent + fontMetrics!!.descent) / 2
                rotationDegree = 0f
            }

            1 -> {
                // 列向 手机在左侧 竖起
                x = width / 12f - textBounds.height() / 2f  + offset
                y = height / 3f + (fontMetrics!!.ascent + fontMetrics!!.descent) / 2
                rotationDegree = 90f
            }

            2 -> {
                // 反向 手机180旋转
                x = width / 2f + textBounds.width() / 2f  + offset
                y = height / 12f - (fontMetrics!!.ascent + fontMetrics!!.descent) / 2
                rotationDegree = 180f
            }

            3 -> {
                // 列向 手机在右侧竖起
                x = width - width / 12f + (textBounds.height() / 2)  + offset
                y = height - height / 3f - (fontMetrics!!.ascent + fontMetrics!!.descent) / 2
                rotationDegree = -90f
            }

            else -> {
                // Same placement as case 0 but without the offset.
                x = width / 2f - textBounds.width() / 2f
                y = height - height / 12f - (fontMetrics!!.ascent + fontMetrics!!.descent) / 2
                rotationDegree = 0f
            }
        }
    }

    init {
        // 初始化
        textPaint = Paint()
        textPaint.color = 0xFFFAFAFC.toInt()
        textPaint.textSize = UiKitUtils.sp2px(context, 13f).toFloat()
        textPaint.isAntiAlias = true
        horizontalLineBitmap = BitmapFactory.decodeResource(resources,
            R.drawable.ic_reference_line_h)
        verticalLineBitmap = BitmapFactory.decodeResource(resources,
            R.drawable.ic_reference_line_v)
        width = UiKitUtils.dp2px(context, desiredWidth).toFloat()
        height = UiKitUtils.dp2px(context, desiredHeight).toFloat()
        offset = (ScreenUtils.getScreenWidth(context) - width) / 2
        // Measured once here; the text is never changed afterwards.
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // Set before any layout can call calculateByRotation, which relies on it being non-null.
        fontMetrics = textPaint.fontMetrics
    }
}
