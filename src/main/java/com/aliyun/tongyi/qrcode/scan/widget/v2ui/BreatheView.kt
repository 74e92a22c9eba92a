/*
 * Circular marker placed over a detected code: a white disc with a smaller indicator-colored disc
 * inside, topped by an arrow when isMulti is set or by a dot otherwise. It keeps the MaScanResult
 * it stands for and forwards clicks to the listener given at construction. The view starts
 * invisible. attachPos stores a centre point, and showAtPos later turns it into a position and
 * reveals the view once layout has given it a size.
 */
package com.aliyun.tongyi.qrcode.scan.widget.v2ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View

import androidx.core.content.ContextCompat

import com.alipay.mobile.mascanengine.MaScanResult
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.bririlin.browser.R

import kotlin.jvm.JvmField

class BreatheView(
    context: Context?,
    maScanResult: MaScanResult,
    listener: View.OnClickListener?,
    isMulti: Boolean
) :
    View(context) {
    /**
     * One Paint is shared by all shapes, and each draw method sets its own color and style first,
     * so no shape inherits another's settings.
     */
    private var mBgPaint: Paint? = null
    private var mBlueRectF: RectF? = null
    private var mOutWhiteLineSize = 6f
    /**
     * Wanted centre of the marker in parent coordinates, stored by attachPos and read only when
     * showAtPos runs.
     */
    private var showPosX = 0
    private var showPosY = 0
    @JvmField
    val maScanResult: MaScanResult
    @JvmField
    val isMulti: Boolean
    fun attachPos(x: Int, y: Int) {
        showPosX = x
        showPosY = y
    }

    init {
        this.maScanResult = maScanResult
        this.isMulti = isMulti
        setOnClickListener(listener)
        init()
    }

    /**
     * Layering order: the indicator disc at 85% of the white disc's radius leaves a white ring 15%
     * of half the width wide, and the arrow or dot is drawn on top of both.
     */
    override fun onDraw(canvas: Canvas) {
        val width = width
        val height = height
        drawWhiteCircle(canvas, width, height)
        drawGreenCircle(canvas, width, height)
        if (isMulti) {
            drawArrowhead(canvas, width, height)
        } else {
            drawDothead(canvas, width, height)
        }
    }

    private fun drawArrowhead(canvas: Canvas, width: Int, height: Int) {
        mBgPaint!!.color = ContextCompat.getColor(context, R.color.white)
        mBgPaint!!.style = Paint.Style.STROKE
        mBgPaint!!.strokeWidth = UiKitUtils.dpToPx(context, 2f)
        // For a 90 by 90 view, conner is 30 and midHeight is 45. The shaft runs from x=30 to x=60
        // at y=45, and the head's arms start at x=51, y=31.5 and y=58.5, meeting at the tip (60,
        // 45).
        val conner = width / 3
        val midHeight = height / 2
        val path = Path()
        path.moveTo((conner * 1.7).toFloat(), (midHeight * 0.7).toFloat())
        path.lineTo(conner * 2f, midHeight.toFloat())
        path.lineTo((conner * 1.7).toFloat(), (midHeight * 1.3).toFloat())
        path.moveTo(conner.toFloat(), midHeight.toFloat())
        path.lineTo(conner * 2f, midHeight.toFloat())
        canvas.drawPath(path, mBgPaint!!)
    }

    private fun drawDothead(canvas: Canvas, width: Int, height: Int) {
        mBgPaint!!.color = ContextCompat.getColor(context, R.color.white)
        mBgPaint!!.style = Paint.Style.FILL
        // The dot's radius is 20% of half the width; a width of 90 gives 45 * 0.2 = 9 px. Like the
        // discs, it is sized by width alone, even on a non-square view.
        val gapRadius = width shr 1
        canvas.drawCircle((width shr 1).toFloat(), (height shr 1).toFloat(), (gapRadius * 0.2).toFloat(), mBgPaint!!)
    }

    private fun drawGreenCircle(canvas: Canvas, width: Int, height: Int) {
        mBgPaint!!.color =
            ContextCompat.getColor(context, R.color.qr_result_indicate)
        mBgPaint!!.style = Paint.Style.FILL
        val gapRadius = width shr 1
        canvas.drawCircle((width shr 1).toFloat(), (height shr 1).toFloat(), (gapRadius * 0.85).toFloat(), mBgPaint!!)
    }

    private fun drawWhiteCircle(canvas: Canvas, width: Int, height: Int) {
        mBgPaint!!.color = ContextCompat.getColor(context, R.color.white)
        mBgPaint!!.style = Paint.Style.FILL
        val gapRadius = width shr 1
        canvas.drawCircle((width shr 1).toFloat(), (height shr 1).toFloat(), gapRadius.toFloat(), mBgPaint!!)
    }

    private fun init() {
        mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mBgPaint!!.style = Paint.Style.FILL
        mBgPaint!!.isAntiAlias = true
        // Kept hidden until showAtPos has positioned it, so it is never seen at its default spot.
        visibility = INVISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Reset to the measured bounds on every measure pass.
        if (mBlueRectF == null) {
            mBlueRectF = RectF()
        }
        if (mBlueRectF != null) {
            mBlueRectF!!.left = 0f
        }
        if (mBlueRectF != null) {
            mBlueRectF!!.top = 0f
        }
        if (mBlueRectF != null) {
            mBlueRectF!!.bottom = measuredHeight.toFloat()
        }
        if (mBlueRectF != null) {
            mBlueRectF!!.right = measuredWidth.toFloat()
        }
    }

    fun showAtPos() {
        // Posted so that width and height come from a finished layout. The centre is converted to
        // a top-left corner and clamped at 0 only on the low side; for example, showPosX 30 with
        // width 90 gives 30 - 45 = -15, which becomes 0.
        post {
            x = (if (showPosX - width / 2 <= 0) 0 else showPosX - width / 2).toFloat()
            y = (if (showPosY - height / 2 <= 0) 0 else showPosY - height / 2).toFloat()
            visibility = VISIBLE
        }
    }
}
