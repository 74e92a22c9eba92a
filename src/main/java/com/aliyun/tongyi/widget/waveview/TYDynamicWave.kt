/*
 * Draws a fill level topped by two translucent sine waves that drift left at different speeds,
 * with an optional percentage label. onSizeChanged builds one wave sample per pixel column. Each
 * onDraw rotates those samples by two offsets into two arrays and paints every column as a
 * vertical line from the wave down to the bottom. It then advances the offsets and calls
 * invalidate, so the view redraws continuously. setWaveHeight moves the fill level from the height
 * known at call time, and a later size change does not recompute it.
 */
package com.aliyun.tongyi.widget.waveview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.DensityUtils

import kotlin.math.sin

class TYDynamicWave @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {


    /**
     * 角频率
     */
    private var W = 0.0
    /**
     * 第一条波浪的位移
     */
    private var oneOffset = 0
    /**
     * 进度
     */
    private var progress = 0
    /**
     * 第二条波浪的位移
     */
    private var twoOffset = 0
    private var viewHeight = 0
    private var viewWidth = 0
    /**
     * 波的高度
     */
    private var waveHeight = 0

    /**
     * 起始波浪Y值
     */
    private var sourcePoint = arrayOfNulls<Double>(0)
    /**
     * 第一条波浪
     */
    private var destOnePoint = arrayOfNulls<Double>(0)
    /**
     * 第二条波浪
     */
    private var destTwoPoint = arrayOfNulls<Double>(0)
    /**
     * 波浪最大Y值
     */
    private var A = 5
    /**
     * 波浪Y方向偏移
     */
    private var H = 5
    private val paintFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val wavePaintOne = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        alpha = 100
    }
    private val wavePaintTwo = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        alpha = 100
    }

    @ColorInt
    private var textColor = ContextCompat.getColor(context, R.color.white) // Set default values
    /**
     * 文字大小
     */
    private var textSize = 16
    /**
     * 波的颜色
     */
    @ColorInt
    private var waveColor = ContextCompat.getColor(context, R.color.general_color)
    private var textShow = false


    init {
        initView()
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.tyDynamicWave)
            // Attributes are read by index from the tyDynamicWave styleable, and each falls back
            // to its default when absent.
            textColor = typedArray.getColor(1, ContextCompat.getColor(context, R.color.white))
            textSize = typedArray.getDimensionPixelSize(2, DensityUtils.dp2px(context, 16.0f))
            textShow = typedArray.getBoolean(0, false)
            waveColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.general_color))
        }
        // The paints take the wave colour only after the attributes are read, so a colour set in
        // XML reaches both waves.
        wavePaintOne.color = waveColor
        wavePaintTwo.color = waveColor
    }

    private fun initView() {
    }

    /**
     * 按位移将起始波浪循环左移，得到两条波浪的Y值
     */
    private fun resetDestPoint() {
        // Circular left shift, dest[j] = source[(j + offset) % size]: for width 200 and offset 30,
        // dest[0..169] take source[30..199] and dest[170..199] take source[0..29]. Each offset
        // must stay below the array size, which the wrap in onDraw and the modulo in onSizeChanged
        // keep.
        System.arraycopy(
            sourcePoint,
            oneOffset,
            destOnePoint,
            0,
            sourcePoint.size - oneOffset
        ) //向左平移
        System.arraycopy(
            sourcePoint,
            0,
            destOnePoint,
            sourcePoint.size - oneOffset,
            oneOffset
        )
        System.arraycopy(
            sourcePoint,
            twoOffset,
            destTwoPoint,
            0,
            sourcePoint.size - twoOffset
        ) //向左平移
        System.arraycopy(
            sourcePoint,
            0,
            destTwoPoint,
            sourcePoint.size - twoOffset,
            twoOffset
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawFilter = paintFilter
        resetDestPoint()

        canvas.let {

            for (x in 0 until viewWidth) {
                // Top of the column: with height 100, progress 40 and a sample of 10, the line
                // starts at 100 - 40 - 10 + 5 = 55, while a sample of 5 gives 60, so crests rise
                // up to 5 px above the fill level.
                it.drawLine(x.toFloat(),
                    viewHeight - waveHeight - (destOnePoint[x] ?: 0.0f).toFloat() + A,
                    x.toFloat(),
                    viewHeight.toFloat(),
                    wavePaintOne
                )
                it.drawLine(x.toFloat(),
                    viewHeight - waveHeight - (destTwoPoint[x] ?: 0.0f).toFloat() + A,
                    x.toFloat(),
                    viewHeight.toFloat(),
                    wavePaintTwo
                )
            }
            if (textShow) {
                val paintTxt: Paint = Paint()
                paintTxt.setTextAlign(Paint.Align.CENTER)
                paintTxt.setColor(textColor)
                paintTxt.textSize = textSize.toFloat()
                it.drawText("$progress%", (viewWidth / 2).toFloat()
                    ,
                    (viewHeight / 2).toFloat()
                    ,
                    paintTxt
                )
            }
        }

        // The waves move 2 and 3 px per frame, so they slide across each other.
        oneOffset += 2 //移动
        twoOffset += 3 //移动
        if (oneOffset >= viewWidth) {
            oneOffset = 0
        }
        if (twoOffset >= viewWidth) {
            twoOffset = 0
        }

        // Requests the next frame at once, so the animation runs for as long as the view is drawn.
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // With zero width the arrays are left as they are, and the draw loop then runs zero times.
        if (viewWidth == 0) {
            return
        }
        sourcePoint = arrayOfNulls(w)
        destOnePoint = arrayOfNulls(w)
        destTwoPoint = arrayOfNulls(w)
        // Keeps the offsets inside the new, possibly smaller, arrays.
        oneOffset %= w
        twoOffset %= w
        // Equals π divided by the width, so the samples span half a sine period: for width 200,
        // column 0 gives 5 + 5·sin 0 = 5 and column 100 gives 5 + 5·sin(π/2) = 10, one crest per
        // width.
        W = 2 * Math.PI / viewWidth / 2
        var i = 0
        while (i < w) {
            sourcePoint[i] = H + A * sin(W * i)
            i++
        }
    }

    fun setWaveHeight(progress: Int) {
        this.progress = progress
        // Integer arithmetic truncates: height 250 and progress 33 give 8250 / 100 = 82 px.
        this.waveHeight = (viewHeight * progress / 100)
        invalidate()
    }

}
