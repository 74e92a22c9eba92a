/*
 * Draws a pulsing dot: a solid inner circle and a larger circle of the same colour whose alpha a
 * ValueAnimator swings between 0 and 100. The constructor reads the radii and colour from the
 * BreathView styleable, then builds one shared paint and the animator. startAnim configures and
 * starts the animator. Each frame stores the value in mAlphaValue and invalidates, so draw paints
 * both circles centred in the view. stopAnim cancels the loop.
 */
package com.aliyun.tongyi.efficiency.view

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import kotlin.math.max

class BreathView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr), AnimatorUpdateListener {
    private var mCenterCircleRadius //中心圆半径
            = 0f
    private var mMaxCircleRadius //扩展阶段的最大范围，外圈的环形宽度就是最大圆半径-中心圆半径
            = 0f
    /**
     * The value is used directly as a 0–255 paint alpha, so the outer circle never gets more than
     * about 40% opaque.
     */
    private var mAlphaValue //外圈环形的透明度值在0~100大家看到的外圈的圆环就是从透明到部分透明的一个改变过程
            = 0
    private val mCirclePaint: Paint // 圆的画笔
    private var circleAlphaValueAnimator: ValueAnimator? = null


    init {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.BreathView)

        // Styleable indexes 0, 1 and 2 hold centre radius, colour and max radius; the defaults 8
        // and 16 are used as raw pixels, not converted from dp.
        mCenterCircleRadius = array.getDimension(0, 8f)

        mMaxCircleRadius = array.getDimension(2, 16f)
        // Keeps the outer circle larger than the centre: a centre of 20 with a max of 10 gives a
        // max of 40.
        if (mCenterCircleRadius >= mMaxCircleRadius) {
            mMaxCircleRadius = mCenterCircleRadius * 2
        }
        val color = array.getColor(1, ContextCompat.getColor(context, R.color.theme_color))
        array.recycle()
        mCirclePaint = Paint()
        mCirclePaint.setAntiAlias(true)
        mCirclePaint.setStyle(Paint.Style.FILL)
        mCirclePaint.setColor(color)

        circleAlphaValueAnimator = ValueAnimator.ofInt(0, 100)
        circleAlphaValueAnimator?.addUpdateListener(this)
    }


    // 测量视图大小，需要给wrap_content设定大小,单位都是像素
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var incomingWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        var incomingHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // For AT_MOST or UNSPECIFIED specs the size becomes the larger of the offered size and the
        // outer diameter; for example, a max radius of 16 with an UNSPECIFIED size of 0 measures
        // 32 px. EXACTLY specs are kept as given.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            incomingWidthSize = max(incomingWidthSize.toFloat(), mMaxCircleRadius * 2)
                .toInt()
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            incomingHeightSize = max(incomingHeightSize.toFloat(), mMaxCircleRadius * 2)
                .toInt()
        }
        setMeasuredDimension(incomingWidthSize, incomingHeightSize)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val width = width
        val height = height
        val cx = width / 2f
        val cy = height / 2f
        // Alpha is reset to opaque on every draw because the same paint still carries the outer
        // circle's alpha from the previous frame; the outer circle is then drawn over the centre.
        mCirclePaint.setAlpha(255)
        canvas.drawCircle(cx, cy, mCenterCircleRadius, mCirclePaint)
        mCirclePaint.setAlpha(mAlphaValue)
        canvas.drawCircle(cx, cy, mMaxCircleRadius, mCirclePaint)
    }

    fun startAnim() {
        if (circleAlphaValueAnimator != null) {
            // One second per leg with REVERSE repeat makes the outer circle fade in over 1 s and
            // out over 1 s, endlessly, until stopAnim cancels it.
            circleAlphaValueAnimator!!.setDuration(BREATH_TIME)
            circleAlphaValueAnimator!!.setRepeatCount(ValueAnimator.INFINITE)
            circleAlphaValueAnimator!!.setRepeatMode(ValueAnimator.REVERSE)
            circleAlphaValueAnimator!!.setInterpolator(LinearInterpolator())
        }
        if (circleAlphaValueAnimator != null) {
            circleAlphaValueAnimator!!.start()
        }
    }

    fun stopAnim() {
        if (circleAlphaValueAnimator != null) {
            circleAlphaValueAnimator!!.cancel()
        }
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // ofInt produces Int values, so the cast holds; invalidate schedules draw with the new
        // alpha.
        mAlphaValue = valueAnimator.getAnimatedValue() as Int
        invalidate()
    }

    companion object {
        private const val BREATH_TIME: Long = 1000
    }
}
