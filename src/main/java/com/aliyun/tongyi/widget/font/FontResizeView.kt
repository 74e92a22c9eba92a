/*
 * Draws a three-position font size slider: a rounded track, tick marks with labels, a bubble over
 * the selected label, and a circular thumb. The init block builds the gesture listener before
 * initView, because initView hands that listener to the GestureDetector. onSizeChanged lays out
 * the track, horizontal line, ticks and thumb from the final width. A tap animates the thumb
 * through moveSlider, a drag moves it directly, and ACTION_UP snaps it to the nearest tick. Every
 * change of tick index goes through updateSliderPointX, which stores the index through
 * SettingManageUtil and notifies listener.
 */
package com.aliyun.tongyi.widget.font

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.R
import com.aliyun.tongyi.setting.helper.SettingManageUtil

class FontResizeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    val TAG = FontResizeView::class.java.getSimpleName()
    private var viewWidth = 0
    private var viewHeight = 0
    private var verticalLineHeight = 0
    /**
     * Selected tick index, from 0 to totalSizeType - 1; onDraw uses it to choose which label gets
     * the bubble, and onSizeChanged uses it to place the thumb.
     */
    private var curIndex = 0
    /**
     * Must be at least 2, since onSizeChanged divides by totalSizeType - 1 to get the tick
     * spacing.
     */
    private var totalSizeType = 0 // 恒定为3
    private lateinit var gestureListener: GestureDetector.SimpleOnGestureListener
    private lateinit var gestureDetector: GestureDetector
    private lateinit var sliderPoint: Point
    private lateinit var mHorizontalLine:Line
    /**
     * Empty until initView replaces it with one Line per size type; every slot is filled there,
     * and the nullable type only forces null checks at each use.
     */
    private var mVerticalLines: Array<Line?> = arrayOfNulls(0)
    private lateinit var bgRect: Rect
    private lateinit var paint:Paint//画滑动点
    private lateinit var bgPaint:Paint//背景画笔
    private var sliderCornerRadius = dp2px(16f) // 默认圆角16
    private var sliderBgColor = 0
    private var sliderColor = 0
    private val defalutSeekBarBgColor = Color.parseColor("#ffffff")
    private val defalutSliderColor = Color.parseColor("#615CED")
    private val lineColor = Color.parseColor("#33615CED")
    private val verticalLineColor = Color.parseColor("#D9D8F9")
    private val textNormalColor = Color.parseColor("#878AAB")
    private val textSelectColor = Color.parseColor("#ffffff")
    private val FONT_STANDARD_TEXT = "标准"
    private val FONT_LARGE_TEXT = "大"
    private val FONT_MAX_TEXT = "特大"

    private var horizontalLineLength = 0f // 总长度
    /**
     * Spacing between adjacent ticks; for example, a line from x=100 to x=900 with 3 ticks gives
     * 400.
     */
    private var lineAverageWidth = 0f // 平均长度
    private var sliderBgW = 0f
    private var sliderBgH = 0f

    /**
     * Set on every ACTION_DOWN to say whether the gesture began inside bgRect; tap, scroll and
     * ACTION_UP handling act only when it is true.
     */
    private var isCoincide = false

    var listener: FontSizeChangeListener? = null

    /**
     * Every lateinit field is assigned only in this branch, so the view relies on being inflated
     * with attributes.
     */
    init {
        if (attrs != null) {
            initGesturelistener()
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.FontResizeView)
            // Colors are read by styleable index, and the defaults are used when an attribute is
            // absent.
            sliderBgColor = typedArray.getColor(1, defalutSeekBarBgColor)
            sliderColor = typedArray.getColor(0, defalutSliderColor)
            typedArray.recycle()
            initView()
        }
    }

    /**
     * 滑动条，支持点击和滑动
     */

    fun initView() {
        curIndex = SettingManageUtil.curFontIndex()
        totalSizeType = 3
        sliderBgH = dp2px(40f)
        sliderPoint = Point(dp2px(10f))
        sliderPoint.index=curIndex
        mHorizontalLine = Line()
        Log.d(TAG, "初始滑轨高: sliderBgH: " + sliderBgH)
        bgRect = Rect()
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.color = sliderColor
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bgPaint.style = Paint.Style.FILL
        bgPaint.color = sliderBgColor

        // Screen width in pixels serves as the preferred width, which onMeasure may reduce.
        viewWidth = DisplayMetrics.getwidthPixels(resources.displayMetrics)
        viewHeight = dp2px(140f).toInt()
        Log.d(TAG, "viewWidth: " + viewWidth)

        mVerticalLines = arrayOfNulls(totalSizeType)
        for (i in mVerticalLines.indices) {
            mVerticalLines[i] = Line()
        }


        verticalLineHeight = dp2px(8f).toInt()

        // Needs gestureListener to be assigned already, which the init block does by calling
        // initGesturelistener first.
        gestureDetector = GestureDetector(context, gestureListener)
    }

    fun initGesturelistener(){
        gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                isCoincide = bgRect.isCoincide(e.getX(), e.getY())
                // 后续事件父布局不拦截
                if (isCoincide) parent.requestDisallowInterceptTouchEvent(true)
                if (isCoincide) Log.d(TAG, "onDown: 接管滑动")
                return super.onDown(e)
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // The tap x is clamped to the horizontal line and passed on as a distance from its
                // start; for example, a tap at x=50 with startX=100 becomes 0, which is tick 0.
                var moveX = e.getX()
                Log.d(TAG, " 点击：$moveX")
                if (moveX > mHorizontalLine.stopX) {
                    moveX = mHorizontalLine.stopX
                } else if (moveX < mHorizontalLine.startX) {
                    moveX = mHorizontalLine.startX
                }
                if (isCoincide) {
                    Log.d(TAG, "onSingleTapUp: $moveX")
                    moveSlider(moveX - mHorizontalLine.startX, true)
                }
                return true
            }

            override fun onScroll(
                e1: MotionEvent?, e2: MotionEvent,
                distanceX: Float, distanceY: Float
            ): Boolean {
                // distanceX is the previous x minus the current x, so subtracting it makes the
                // thumb follow the finger. With onlySetX false, the index updates mid-drag with
                // rounding to the nearest tick.
                if (isCoincide) parent.requestDisallowInterceptTouchEvent(true)
                // distanceX 为距上次事件的滑动距离
                return if (isCoincide) {
                    // 不考虑上下滑动
                    updateSliderPointX(sliderPoint.x - distanceX, onlySetX = false, isScroll = true)
                    postInvalidate()
                    true
                } else super.onScroll(e1, e2, distanceX, distanceY)
            }
        }
    }

    /**
     * For AT_MOST and UNSPECIFIED, the width is capped by the stored viewWidth, and the result is
     * written back to viewWidth. A later pass therefore compares against the previous result.
     * Height defaults to 140dp unless the parent fixes it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val oldWidth = MeasureSpec.getSize(widthMeasureSpec)
        val oldWidthMode = MeasureSpec.getMode(widthMeasureSpec)

        val oldHeight = MeasureSpec.getSize(heightMeasureSpec)
        val oldHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        when (oldWidthMode) {
            MeasureSpec.AT_MOST -> viewWidth = Math.min(viewWidth, oldWidth)
            MeasureSpec.UNSPECIFIED -> viewWidth = Math.min(viewWidth, oldWidth)
            MeasureSpec.EXACTLY -> viewWidth = oldWidth
            else -> {}
        }
        when (oldHeightMode) {
            MeasureSpec.AT_MOST -> viewHeight = Math.min(dp2px(140f).toInt(), oldHeight)
            MeasureSpec.UNSPECIFIED -> viewHeight = dp2px(140f).toInt()
            MeasureSpec.EXACTLY -> viewHeight = oldHeight
            else -> {}
        }
        setMeasuredDimension(viewWidth, viewHeight)
    }

    protected override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The track spans the width inside the padding, and left centers it using viewWidth. For
        // example, viewWidth 1080 with 40px padding on each side gives sliderBgW 1000 and left 40.
        sliderBgW = (w - this.paddingLeft - this.paddingRight).toFloat()
        horizontalLineLength = (w - this.paddingLeft - this.paddingRight).toFloat()
        val left = (viewWidth - sliderBgW) / 2
        // The track starts at 60% of the height, which leaves the upper part for the labels and
        // the selection bubble.
        val top = (viewHeight * 0.6).toFloat()
        // The operator set takes a width and a height, not right and bottom coordinates.
        bgRect[left, top, sliderBgW] = sliderBgH
        bgRect.cornerRadius = sliderCornerRadius

        // 滑杆距离背景滑轨边缘的距离
        val padding = dp2px(30f)
        // The line is inset 30dp from each end of the track and sits at the track's vertical
        // center.
        mHorizontalLine[left + padding, top + sliderBgH / 2, left + sliderBgW - padding] =
            top + sliderBgH / 2
        lineAverageWidth = (mHorizontalLine.stopX - mHorizontalLine.startX) / (totalSizeType - 1)
        val varLineTop = top + (sliderBgH - verticalLineHeight) / 2
        for (i in mVerticalLines.indices) {
            val line: Line? = mVerticalLines[i]
            // Ticks sit at startX + i * lineAverageWidth; with startX=100 and spacing 400, they
            // fall at 100, 500 and 900.
            val lineStartX = mHorizontalLine.startX + i * lineAverageWidth
            line?.set(
                lineStartX,
                varLineTop,
                lineStartX,
                varLineTop + verticalLineHeight
            )
            Log.d(TAG, "i : " + i + " lineStartX : " + lineStartX)
        }
        // The thumb is centered on the current tick, vertically at the middle of the tick marks,
        // which is also the track's middle.
        sliderPoint[mHorizontalLine.startX + curIndex * lineAverageWidth] = varLineTop + verticalLineHeight / 2
        // The index is read again from SettingManageUtil instead of being copied from curIndex.
        sliderPoint.index=SettingManageUtil.curFontIndex()
    }

    /**
     * Draw order is track, then for each tick the line, the tick and its label, then the thumb
     * last so it sits on top. bgPaint is shared and its color, stroke width and text size are
     * changed along the way.
     */
    override fun onDraw(canvas: Canvas) {
        // 背景
        bgPaint.color = sliderBgColor
        val rectF = RectF(
            bgRect.startX, bgRect.startY,
            bgRect.startX + bgRect.width, bgRect.startY + bgRect.height
        )
        canvas.drawRoundRect(rectF, bgRect.cornerRadius, bgRect.cornerRadius, bgPaint)

        // 刻度线
        bgPaint.setStrokeWidth(dp2px(1.5f))
        for (i in mVerticalLines.indices) {
            val line: Line? = mVerticalLines[i]
            if (line != null) {
                bgPaint.color = verticalLineColor
                canvas.drawLine(
                    mHorizontalLine.startX,
                    mHorizontalLine.startY,
                    mHorizontalLine.stopX,
                    mHorizontalLine.stopY,
                    bgPaint
                )
                bgPaint.color = verticalLineColor
                canvas.drawLine(line.startX, line.startY, line.stopX, line.stopY, bgPaint)

                var textSize = dp2px(14f)
                textSize = getFontSize(i)
                // The selected label gets a 28dp-high bubble that is 10dp wider than the text on
                // each side, with its top 40dp above the track.
                if(i==curIndex){//选中才有背景区域
                    bgPaint.textSize = textSize
                    val measureText = bgPaint.measureText(getFontText(i))
                    val y: Float = bgRect.startY - dp2px(20f)
                    val t= measureText / 2
                    // Subtracting half the text width and the 10dp side padding centers the bubble
                    // horizontally on the tick.
                    val left = line.startX - t - dp2px(10f)
                    val top: Float = y - dp2px(20f)
                    // 背景区域尺寸
                    val bgWidth = measureText + dp2px(10f) * 2
                    val bgHeight = dp2px(28f)
                    val cornerRadius = dp2px(8f)

                    // 绘制背景区域
                    bgPaint.color = defalutSliderColor // 设置背景色
                    val roundRect = RectF(left, top, left + bgWidth, top + bgHeight)
                    canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, bgPaint)

                    // 绘制向下的小三角形
                    val triangleWidth = dp2px(10f)
                    val triangleHeight = dp2px(6f)
                    val trianglePath = Path()
                    // 箭头的起始点（中心点，紧贴背景区域底部）
                    val arrowStartX = left + bgWidth / 2
                    val arrowStartY = top + bgHeight
                    // The triangle starts 2dp inside the bubble's bottom edge so the two shapes
                    // overlap without a gap, and its tip ends 4dp below the bubble (6dp - 2dp).
                    trianglePath.moveTo(arrowStartX - triangleWidth / 2, arrowStartY - dp2px(2f))
                    trianglePath.lineTo(arrowStartX, arrowStartY + triangleHeight - dp2px(2f))
                    trianglePath.lineTo(arrowStartX + triangleWidth / 2, arrowStartY - dp2px(2f))
                    canvas.drawPath(trianglePath, bgPaint)

                    // 绘制文本
                    bgPaint.color = textSelectColor // 设置文字颜色
                    // ascent is negative and descent is positive, so half the absolute value of
                    // their sum moves the baseline down enough to center the text vertically in
                    // the bubble.
                    val textY = top + bgHeight / 2 + Math.abs(bgPaint.ascent() + bgPaint.descent()) / 2
                    canvas.drawText("${getFontText(i)}", line.startX-t , textY, bgPaint)
                }else{
                    bgPaint.textSize = textSize
                    val measureText = bgPaint.measureText(getFontText(i))
                    // Unselected labels use a baseline 20dp above the track, centered on their
                    // tick.
                    val y: Float = bgRect.startY - dp2px(20f)

                    bgPaint.color = textNormalColor
                    canvas.drawText(
                        getFontText(i),
                        line.startX - measureText / 2, y, bgPaint
                    )

                }

            }
        }

        // 滑杆----------------------------------------------------------------------------------
        paint.setColor(defalutSeekBarBgColor)
        paint.style = Paint.Style.FILL
        // The thumb is drawn in three passes: a filled disc, a 2dp outer ring in
        // verticalLineColor, and an inner disc 4dp smaller in sliderColor.
        canvas.drawCircle(sliderPoint.x, sliderPoint.y, sliderPoint.radius, paint)


        paint.setColor(verticalLineColor) // 外部圆环颜色
        paint.setStrokeWidth(dp2px(2f)) // 设置描边宽度
        paint.style = Paint.Style.STROKE // 设置绘制样式为描边
        canvas.drawCircle(sliderPoint.x, sliderPoint.y, sliderPoint.radius, paint)

        paint.setColor(sliderColor) // 内部圆环颜色
        paint.style = Paint.Style.FILL // 设置绘制样式为填充
        canvas.drawCircle(
            sliderPoint.x,
            sliderPoint.y,
            sliderPoint.radius - dp2px(4f),
            paint
        )
    }

    /**
     * For a tap, onSingleTapUp returns true, so the method returns early and the snap below does
     * not also run. After a drag, the detector returns false on ACTION_UP, so the snap runs.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 注意这里要先执行 gestureDetector.onTouchEvent(event),之后才能执行事件的 return true
        if (gestureDetector.onTouchEvent(event)) {
            return true
        }
        if (event.getAction() == MotionEvent.ACTION_UP && isCoincide) {//只支持滑动点的手势滑动结束 ACTION_UP
            Log.d(TAG, "onTouchEvent ... " + (sliderPoint.x - mHorizontalLine.startX))
            // isClick is false here, so the tick index keeps updating on every animation frame.
            moveSlider(sliderPoint.x - mHorizontalLine.startX, false)
        }
        return true
    }

    /**
     * Indices 0 to 2 map to the three labels, and any other index yields an empty string.
     */
    fun getFontText(index: Int): String {
        var text = ""
        when (index) {
            0 -> text = FONT_STANDARD_TEXT
            1 -> text = FONT_LARGE_TEXT
            2 -> text = FONT_MAX_TEXT
            else -> {

            }
        }
        return text
    }
    /**
     * Label text sizes in dp, converted to px; an unknown index falls back to 13dp.
     */
    fun getFontSize(index: Int): Float {
        var dpValue = 13f
        when (index) {
            0 -> dpValue = 13f
            1 -> dpValue =15f
            2 -> dpValue = 19f
            else -> {

            }
        }
        return dp2px(dpValue)
    }

    /**
     * dp 转 px
     * @param dpValue
     * @return
     */
    fun dp2px(dpValue: Float): Float {
        // The 0.5f is a rounding offset that is never truncated, so at density 3, 16dp gives 48.5.
        val scale = context.getResources().getDisplayMetrics().density
        return dpValue * scale + 0.5f
    }

    /**
     * 移动 Slider 到目标位置
     *
     * @param destX 相对于横线起点的目标距离
     * @param isClick 是否是单击操作
     */
    private fun moveSlider(destX: Float, isClick: Boolean) {
        // 定位目标位置属于哪一个刻度：整除后余数超过二分之一则进一位
        var tempGrade: Int
        // Rounds to the nearest tick; with spacing 400, destX 650 gives 1 with a remainder of 250,
        // which is more than 200, so the result is tick 2. destX 800 gives 2 exactly.
        tempGrade = (destX / lineAverageWidth).toInt()
        if (destX % lineAverageWidth > lineAverageWidth / 2.0f) {
            tempGrade += 1
        }
        // Duration is 100ms plus 30ms per tick of travel, with a minimum of 130ms; a distance of 0
        // or 1 gives 130ms, and a distance of 2 gives 160ms.
        val distance = Math.abs(sliderPoint.index - tempGrade)
        // 默认距离最短100ms，距离每多一格，则增加30ms
        val duration = 100 + if (distance == 0) 30 else 30 * distance
        // tempGrade stays within 0..2 only while destX lies between 0 and the line length, which
        // both callers keep by clamping.
        val line = mVerticalLines[tempGrade]
        val animator =if (line != null)  ValueAnimator.ofFloat(sliderPoint.x, line.startX) else null
        if (animator != null) {
            animator.setDuration(duration.toLong())

            // 设置缓动效果，使动画更流畅
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                val x = animation.animatedValue as Float
                // For a tap (isClick true), only x moves during the animation, and the index is
                // set once at the end.
                updateSliderPointX(x = x, onlySetX = isClick, isScroll = true)
                postInvalidate()
            })
            // 添加动画监听器
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    Log.d(TAG, " onAnimationEnd: $tempGrade")
                    //校准，避免偏差
                    val line = mVerticalLines[tempGrade]
                    if (line != null) {
                        // The final call puts x exactly on the tick and recomputes the index by
                        // truncation, which persists the index and notifies the listener only if
                        // the index changed.
                        updateSliderPointX(line.startX, onlySetX = false, isScroll = false)
                    }
                }
            })
            // 启动动画
            animator.start()
        }
    }

    /**
     * 更新 Slider 的 x 值
     * @param x
     * @param onlySetX 为 true 时只更新 x 值，不计算刻度
     * @param isScroll 是否是滑动事件，或者是程序 move 动画
     */
    private fun updateSliderPointX(x: Float, onlySetX: Boolean, isScroll: Boolean) {
        // x is clamped to the line ends before anything else, so the thumb never leaves the line.
        var x = x
        // 首先控制边界
        val startX = mHorizontalLine.startX
        val stopX = mHorizontalLine.stopX
        // 防止移动过程中超过边界
        if (x < startX) x = startX
        else if (x > stopX) x = stopX

        sliderPoint.x = x

        // 只更新 x 值时直接返回
        if (onlySetX) return


        val oldGrade: Int = sliderPoint.index
        val distance = x - mHorizontalLine.startX // 注意这个是从零建系，相对值，相对于 mStartX 的距离

        // 根据距离，计算当前移动到第几个刻度
        var newGrade = (distance / lineAverageWidth).toInt()
        // Without isScroll, the grade is truncated, not rounded; for example, a distance of 399
        // with spacing 400 stays at tick 0.
        if (isScroll && distance % lineAverageWidth > lineAverageWidth / 2) newGrade++

        Log.d(TAG, "oldGrade: $oldGrade newGrade: $newGrade")

        // 刻度未变化时不重复设置
        if (oldGrade == newGrade) return

        // The index is updated, saved and reported only when it differs from the old one, so a
        // drag triggers one save and one callback per tick crossed.
        sliderPoint.index = newGrade
        curIndex = newGrade
        SettingManageUtil.setAppFontSize(sliderPoint.index)
        listener?.onSizeChange(SettingManageUtil.getFontSize(sliderPoint.index).toFloat())
    }

    /**
     * Stores an origin plus a size; right and bottom are computed as startX + width and startY +
     * height.
     */
    class Rect {
        // 起始 x 坐标
        var startX = 0f

        // 起始 y 坐标
        var startY = 0f

        // 矩形宽度
        var width = 0f

        // 矩形高度
        var height = 0f

        // 背景圆角半径
        var cornerRadius = 0f

        operator fun set(startX: Float, startY: Float, width: Float, height: Float) {
            this.startX = startX
            this.startY = startY
            this.width = width
            this.height = height
        }

        /**
         * 判断 x,y 坐标是否在矩形内, 用于判断是否点击了滑轨
         * @param x
         * @param y
         */
        fun isCoincide(x: Float, y: Float): Boolean {
            // The inequalities are strict, so a touch exactly on an edge does not count as inside.
            return (x > startX && x < startX + width) && (y > startY && y < startY + height)
        }
    }

    /**
     * 滑杆类，默认起点 0,0，第一次设置起点，移动时只需要指向新的 x 坐标
     */
    class Point(var radius: Float) {
        var x = 0f
        var y = 0f
        var index = 0 // 默认第一个刻度为 0
        operator fun set(x: Float, y: Float) {
            this.x = x
            this.y = y
        }

        /**
         * 扩大 Slider 点击范围：Slider 的半径 + 40 像素
         */
        fun isCoincide(movingX: Float, movingY: Float): Boolean {
            val distance = Math.sqrt(((x - movingX) * (x - movingX) + (y - movingY) * (y - movingY)).toDouble())
            // The hit radius is enlarged by 40 raw pixels, which does not scale with density.
            return (distance < radius + 40)
        }
    }

    /**
     * A segment from start to stop; the view uses it both for the horizontal line and for each
     * vertical tick.
     */
    class Line {
        var startX = 0f
        var startY = 0f
        var stopX = 0f
        var stopY = 0f

        operator fun set(startX: Float, startY: Float, stopX: Float, stopY: Float) {
            this.startX = startX
            this.startY = startY
            this.stopX = stopX
            this.stopY = stopY
        }

        fun getHeight():Float{
            // Absolute vertical extent, so the result does not depend on point order.
            return  Math.abs(this.stopY-this.startY)
        }
    }

    /**
     * 滑动回调接口
     */
    interface FontSizeChangeListener {
        /**
         * Receives the value that SettingManageUtil.getFontSize returns for the new index, as a
         * Float.
         */
        fun onSizeChange(textSize: Float)
    }
}
