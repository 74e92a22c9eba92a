/*
 * Draws a four-step font size picker: a rounded track with a tick line and a label for each level,
 * and a slider that covers one level and shows its label. onSizeChanged computes the geometry from
 * the measured size, and the saved level comes from FontSizeConfig. Touches go through a
 * GestureDetector: a drag that starts inside the track moves the slider directly, while a tap or a
 * release animates it to the nearest slot through moveSlider. updateSliderStartX clamps the slider
 * and, when the level changes, stores the level in FontSizeConfig and passes the new size to the
 * listener.
 */
package com.aliyun.tongyi.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.R
import com.aliyun.tongyi.mine.fontsize.FontSizeConfig
import kotlin.math.abs

class FontResizeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Called from updateSliderStartX with FontSizeConfig.getFontSize of the new level, and only
     * when the level differs from the previous one.
     */
    var listener: FontSizeChangeListener? = null

    /**
     * Starts at 60dp in initView, but onSizeChanged replaces it with a quarter of the track's
     * inner width, so each slot is exactly one slider wide.
     */
    private var sliderW = 0f
    private var sliderH = 0f

    /**
     * Set in onSizeChanged to the view width minus its horizontal padding; updateSliderStartX
     * clamps against it.
     */
    private var sliderBgW = 0f
    private var sliderBgH = 0f

    private var viewWidth = 0
    private var viewHeight = 0
    private var sliderCornerRadius = 15f

    /**
     * Created in initView and positioned in onSizeChanged, so a layout pass must run before
     * touches or drawing use these rectangles.
     */
    private lateinit var bgRect: RoundRect
    private lateinit var sliderRect: RoundRect

    class VerticalLine {
        var x1: Float = 0f
        var y1: Float = 0f
        var x2: Float = 0f
        var y2: Float = 0f

        val length: Float
            get() = abs(y2 - y1)

        fun setLine(x1: Float, y1: Float, x2: Float, y2: Float) {
            this.x1 = x1
            this.y1 = y1
            this.x2 = x2
            this.y2 = y2
        }
    }

    /**
     * Axis-aligned box with its own level index; only sliderRect's index is read, as the level the
     * slider last committed.
     */
    class RoundRect() {
        var x: Float = 0f
            set(value) {
                field = value
            }
        var y = 0f
        var width = 0f
        var height = 0f
        var cornerRadius = 0f
        var index = 0
        /**
         * Strict comparisons, so a point exactly on an edge counts as outside.
         */
        fun contains(x: Float, y: Float): Boolean {
            return x > this.x && x < this.x + width && y > this.y && y < this.y + height
        }

        fun setBounds(x: Float, y: Float, width: Float, height: Float) {
            this.x = x
            this.y = y
            this.width = width
            this.height = height
        }
    }

    val TAG = FontResizeView::class.java.simpleName

    private val defalutSeekBarBgColor = Color.parseColor("#ffffff")
    private val defalutSliderColor = Color.parseColor("#0000ff")
    private val lineColor = Color.parseColor("#f0f0f0")
    private val textNormalColor = Color.parseColor("#999999")
    private val textSelectColor = Color.parseColor("#333333")

    private val FONT_MIN_TEXT = "小"
    private val FONT_STANDARD_TEXT = "标准"
    private val FONT_LARGE_TEXT = "大"
    private val FONT_MAX_TEXT = "超大"

    /**
     * Gap between the track edge and the slider on every side, in pixels; at density 3 this is 5 *
     * 3 + 0.5 = 15.5.
     */
    private val padding = dp2px(5f)

    private var sliderBgColor: Int = 0
    private var sliderColor: Int = 0

    /**
     * Level whose label is highlighted and drawn inside the slider; kept equal to sliderRect.index
     * by updateSliderStartX.
     */
    private var curIndex = 0 // 字体大小指数index
    private var totalSizeType = 4 // 字体大小模式 4 种

    /**
     * One tick line per level, filled in initView and positioned in onSizeChanged at the centre of
     * each slot.
     */
    private var mVerticalLines: Array<VerticalLine?> = arrayOf()
    private var verticalLineHeight = 0 // 格child 竖线高度 (和滑块中线对齐)

    private lateinit var paint: Paint
    private lateinit var bgPaint: Paint

    private lateinit var gestureListener:GestureDetector.SimpleOnGestureListener
    /**
     * Set on each ACTION_DOWN to whether the touch began inside the track; drags, taps and the
     * release snap are handled only when it is true.
     */
    private var isCoincide = false

    //1，用于检测用户滑动、单击的触发
    private lateinit var gestureDetector : GestureDetector


    /**
     * Levels 0 to 3 map to the four labels; any other index gives an empty string, so nothing
     * visible is drawn for it.
     */
    fun getFoneText(index: Int): String {
        return when (index) {
            0 -> FONT_MIN_TEXT
            1 -> FONT_STANDARD_TEXT
            2 -> FONT_LARGE_TEXT
            3 -> FONT_MAX_TEXT
            else -> ""
        }
    }

    /**
     * Adds 0.5 but returns a Float without truncating, so callers that need whole pixels call
     * toInt themselves, as the height code does.
     */
    fun dp2px(dpValue: Float): Float {
        val scale: Float = context.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }

    /**
     * All setup runs only when attrs is non-null, as when inflated from XML; the slider and track
     * colours come from styleable indices 1 and 0, with the defaults as fallback.
     */
    init {
        attrs?.let {
            initGesturelistener()
            val ta =
                context.obtainStyledAttributes(it, R.styleable.FontResizeView)
            sliderBgColor = ta.getColor(
                1,
                defalutSeekBarBgColor
            )
            sliderColor = ta.getColor(
                0,
                defalutSliderColor
            )

            ta.recycle()

            initView()
        }
    }

    fun initGesturelistener() {
        gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            // Also tells the parent not to intercept, so a scrolling container cannot take over
            // the gesture once it starts here.
            override fun onDown(e: MotionEvent): Boolean {
                isCoincide = bgRect.contains(e.x, e.y)
                parent.requestDisallowInterceptTouchEvent(true)
                return super.onDown(e)
            }

            // distanceX is the previous x minus the new x, so subtracting it moves the slider with
            // the finger; the level is committed on every step, since onlySetX is false.
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                parent.requestDisallowInterceptTouchEvent(true)
                if(isCoincide){
                    updateSliderStartX(sliderRect.x - distanceX, false)
                    postInvalidate()
                    return true
                }
                return super.onScroll(e1, e2, distanceX, distanceY)
            }

            // The tap x is first limited to between bgRect.x and bgRect.x plus the view's width.
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                var x = event.x
                if (x > bgRect.x + width ) {
                    x = bgRect.x + width
                }else if (x < bgRect.x) {
                    x = bgRect.x
                }
                if (isCoincide) {
                    "onSingleTapUp: ${x-sliderRect.x}"
                    // A tap left of the slider brings its left edge to the tap; a tap right of it
                    // brings its right edge there, hence the minus sliderW; a tap on the slider
                    // keeps the current offset, so it only snaps in place.
                    var xLen = sliderRect.x - bgRect.x
                    if (x < sliderRect.x) {
                        xLen = x - bgRect.x
                    }else if (x > sliderRect.x + sliderW) {
                        xLen = x - bgRect.x - sliderW
                    }
                    // Animation frames only move x; the end listener in moveSlider then commits
                    // the level.
                    moveSlider(xLen, true)
                }
                return true
            }
        }
    }

    /**
     * Reads the saved level, builds the paints and empty tick lines, and makes the gesture
     * detector; it runs only from init.
     */
    fun initView() {
        curIndex = FontSizeConfig.getFontSizeIndex()
        totalSizeType = 4 // 字体大小模式 4 种
        sliderW = dp2px(60f)
        sliderH = dp2px(40f)
        sliderBgH = sliderH + padding * 2
        "初始宽高: sliderW: $sliderW sliderH: $sliderH"

        bgRect = RoundRect()
        sliderRect = RoundRect()
        sliderRect.index = curIndex

        paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.style = Paint.Style.FILL
            it.color = sliderColor
        }
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.style = Paint.Style.FILL
            it.color = sliderBgColor
        }

        viewWidth = DisplayMetrics.getwidthPixels(resources.displayMetrics)
        viewHeight = dp2px(140f).toInt()
        "viewWidth: $viewWidth"
        mVerticalLines = arrayOfNulls(totalSizeType)
        for (index in 0 until mVerticalLines.size) {
            mVerticalLines[index] = VerticalLine()
        }
        // Ticks are 60% of the slider height; onSizeChanged centres them vertically in the track.
        verticalLineHeight = (sliderH * 0.6).toInt()
        gestureDetector = GestureDetector(context, gestureListener ) //2，创建gestureDetector对象

    }

    /**
     *  @param xLen 滑块需要移动的距离
     *  @param onlySetX 动画过程中只设置X坐标，不更新档位
     */
    fun moveSlider(xLen: Float, onlySetX: Boolean) {
        // dir is -1 only for a negative distance, which sends the target left of slot 0;
        // updateSliderStartX then clamps it back.
        val dir = if (xLen < 0) -1 else 1
        val width = sliderRect.width
        "xLen: $xLen sliderRect.width: ${sliderRect.width}"
        // Rounds the distance to the nearest slot: with width 262.25 and xLen 600, 600 / 262.25
        // truncates to 2, the remainder 75.5 is under half the width, so grade stays 2 and the
        // target is bgRect.x + padding + 524.5.
        var grade = abs(xLen.toInt()/width).toInt()
        val remainder = abs(xLen.toInt()) %width
        "remainder: $remainder 一半：$width"
        if (remainder > width/2) {
            grade += 1
        }
        var gradeDiffer = abs(grade - sliderRect.index)
        "grade: $grade sliderRect.index: ${sliderRect.index} gradeDiffer: $gradeDiffer"
        // A zero difference still gives a 130 ms settle animation instead of 100 ms.
        if (gradeDiffer == 0) gradeDiffer = 1
        val curSlider = sliderRect.index
        ("动画开始 ：${sliderRect.x}" + "动画结束：${bgRect.x + grade * sliderW * dir}")
        // The target is measured from bgRect.x + padding, where slot 0 starts. updateSliderStartX
        // lifts any position below bgRect.x + padding back up to it.
        val valueAnimator = ValueAnimator.ofFloat(sliderRect.x, bgRect.x + padding + grade * sliderW * dir)
        // 30 ms per level crossed on top of 100 ms, so a jump of three levels lasts 190 ms.
        valueAnimator.duration = (100 + gradeDiffer * 30L)
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                updateSliderStartX(animation.animatedValue as Float, onlySetX)
                postInvalidate()
            }

        })
        // Commits the level from the final x, which covers animations started with onlySetX true.
        valueAnimator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                updateSliderStartX(sliderRect.x, false)
            }
        })
        valueAnimator.start()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        bgPaint.color = sliderBgColor
        canvas?.drawRoundRect(
            RectF(
                bgRect.x,
                bgRect.y,
                bgRect.x + bgRect.width,
                bgRect.y + bgRect.height
            ),
            bgRect.cornerRadius,
            bgRect.cornerRadius,
            bgPaint
        )

        bgPaint.strokeWidth = dp2px(1.5f)
        // Each label uses the text size of its own level, so the row previews every size; it is
        // centred on its tick and sits 20dp above the track.
        for ((index, line) in mVerticalLines.withIndex()) {
            if (line == null) continue
            bgPaint.color = lineColor
            canvas?.drawLine(line.x1, line.y1, line.x2, line.y2, bgPaint)
            line.let {
                if (index == curIndex) {
                    bgPaint.color = textSelectColor
                    bgPaint.textSize = dp2px(FontSizeConfig.getFontSize(index))
                    val textlength = bgPaint.measureText(getFoneText(index))
                    val y = (bgRect.y) - dp2px(20f)
                    canvas?.drawText(getFoneText(index), line.x1 - textlength / 2, y, bgPaint)
                } else {
                    bgPaint.color = textNormalColor
                    bgPaint.textSize = dp2px(FontSizeConfig.getFontSize(index))
                    val textlength = bgPaint.measureText(getFoneText(index))
                    val y = (bgRect.y) - dp2px(20f)
                    canvas?.drawText(getFoneText(index), line.x1 - textlength / 2, y, bgPaint)
                }
            }
        }
        canvas?.drawRoundRect(
            RectF(
                sliderRect.x,
                sliderRect.y,
                sliderRect.x + sliderRect.width,
                sliderRect.y + sliderRect.height
            ),
            sliderRect.cornerRadius,
            sliderRect.cornerRadius,
            paint
        )
        // The slider label always uses the standard size (level 1), in the track background
        // colour, centred horizontally with its baseline 5dp below the slider's middle.
        bgPaint.color = defalutSeekBarBgColor
        bgPaint.textSize = dp2px(FontSizeConfig.getFontSize(1))
        val textlength = bgPaint.measureText(getFoneText(curIndex))
        var rect = Rect()
        bgPaint.getTextBounds(getFoneText(curIndex), 0, getFoneText(curIndex).length, rect)
        canvas?.drawText(
            getFoneText(curIndex),
            sliderRect.x + (sliderRect.width - textlength) / 2,
            sliderRect.y + sliderRect.height / 2 + dp2px(5f),
            bgPaint
        )
    }

    /**
     * Width is the width set in initView capped by the spec, or the spec itself when exact; height
     * defaults to 140dp, capped under AT_MOST.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)

        val heightSpeckSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)

        when (widthSpecMode) {
            MeasureSpec.UNSPECIFIED -> {
                viewWidth = viewWidth.coerceAtMost(widthSpecSize)
            }
            MeasureSpec.AT_MOST -> {
                viewWidth = viewWidth.coerceAtMost(widthSpecSize)
            }
            MeasureSpec.EXACTLY -> {
                viewWidth = widthSpecSize
            }
        }

        when (heightSpecMode) {
            MeasureSpec.UNSPECIFIED -> {
                viewHeight = dp2px(140f).toInt()
            }
            MeasureSpec.AT_MOST -> {
                viewHeight = dp2px(140f).toInt().coerceAtMost(heightSpeckSize)
            }
            MeasureSpec.EXACTLY -> {
                viewHeight = heightSpeckSize
            }
        }
        setMeasuredDimension(viewWidth, viewHeight)
    }

    /**
     * Each slot is one slider wide: with w 1080, no view padding and padding 15.5, sliderW is
     * (1080 - 31) / 4 = 262.25.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sliderBgW = (w - paddingLeft - paddingRight).toFloat()
        // Centres the track horizontally within the measured width.
        val distenceWh: Float = (viewWidth - sliderBgW) / 2
        // The track's top sits at 60% of the view height, leaving room above for the labels.
        var BgY = (viewHeight * 0.6).toFloat()
        sliderW = (sliderBgW - padding * 2)/totalSizeType

        "onSizeChanged 滑块宽度：$sliderW 滑轨宽：$sliderBgW"

        bgRect.setBounds(
            distenceWh,
            BgY,
            sliderBgW,
            sliderBgH
        )

        bgRect.cornerRadius = sliderCornerRadius

        val sliderStartY = padding + BgY
        // Puts the slider in the slot of curIndex, one padding in from the track's left edge.
        val sx: Float = padding + bgRect.x + (curIndex * sliderW)
        sliderRect.setBounds(
            sx,
            sliderStartY,
            sliderW,
            sliderH
        )

        sliderRect.cornerRadius = sliderCornerRadius
        // Moves the tick start down by half the leftover height, so ticks are centred in the track
        // like the slider.
        BgY += (sliderBgH - verticalLineHeight)/2
        mVerticalLines.forEachIndexed { index, line ->
            val startX = padding + distenceWh + index * sliderW + sliderW / 2
            line?.let {
                line.setLine(
                    startX,
                    BgY,
                    startX,
                    verticalLineHeight + BgY
                )
            }
        }

        // Resets the committed level to the saved one, so the next updateSliderStartX compares
        // against the stored config.
        sliderRect.index = FontSizeConfig.getFontSizeIndex()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector consumes scrolls that start in the track and every single tap; onDown
        // returns false, so ACTION_DOWN falls through and is still claimed by the final return.
        if (gestureDetector.onTouchEvent(event)){ //3，管理自己关心的触摸事件
            return true
        }
        // A release after a drag is not a tap, so the slider is snapped here from its current
        // offset; with onlySetX false every frame may commit a level it passes.
        if (event.action == MotionEvent.ACTION_UP) {
            if (this@FontResizeView.isCoincide) {
                "onTouchEvent ... ${sliderRect.x - bgRect.x}"
                moveSlider(sliderRect.x - bgRect.x, false)
            }
        }
        return true
    }

    /**
     * Clamps the slider's left edge to at least bgRect.x + padding. Unless onlySetX is set, it
     * then picks the level from the clamped x, rounded to the nearest slot: with width 100 and x
     * - bgRect.x = 260, that is 2 slots with 60 left over, which is more than half, so level 3.
     * The config and listener are touched only when the level changes.
     */
    fun updateSliderStartX(x: Float, onlySetX: Boolean) {
        // For slot k, startx - bgRect.x is padding + k * width, whose remainder padding is under
        // half a slot, so the level found is k.
        var startx = bgRect.x + padding
        if (x < startx) {
            startx = startx
        } else if (x > bgRect.x + sliderBgW - padding - sliderW) {
            startx = bgRect.x + sliderBgW - padding - sliderW
        } else {
            startx = x
        }

        sliderRect.x = startx
        if (onlySetX) return
        val oldIndex = sliderRect.index
        val startLen = (startx - bgRect.x).toInt()
        var grade = abs(startLen/sliderRect.width).toInt()
        val remainder = abs(startLen) %sliderRect.width
        if (remainder > sliderRect.width/2) {
            grade += 1
        }
        if(oldIndex == grade) return
        sliderRect.index = grade
        curIndex = grade
        FontSizeConfig.setFontSizeIndex(sliderRect.index)
        listener?.onSizeChange(FontSizeConfig.getFontSize(sliderRect.index))
    }

    interface FontSizeChangeListener {
        fun onSizeChange(value: Float)
    }
}
