/*
 * Draws a grey dashed underline under the part of each text line that falls inside the character
 * range from x up to y, as a line background span. The stroke paint is set up once and reused for
 * every line, while drawBackground clips the range to the current line and measures text with the
 * text paint to find pixel positions.
 */
package com.alrivik.chat_native.dialog

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.style.LineBackgroundSpan

import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.ui.resource.ResHelper

import kotlin.math.max
import kotlin.math.min

/**
 * x is the first underlined character index and y works as the exclusive end, because it is paired
 * with the line's exclusive end in min.
 */
class DashedUnderlineSpan(private val x: Int, private val y: Int) : LineBackgroundSpan {
    private val linePaint = Paint()

    companion object {
        init {
            ReportUtil.addClassCallTime(2070714449)
        }
    }

    init {
        linePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 1f
            color = ResHelper.getColor("Default_Grey50") // 设置下划线颜色
            pathEffect = DashPathEffect(floatArrayOf(4f, 2f), 0f) // 设置虚线效果
            isAntiAlias = true // 开启抗锯齿
        }
    }


    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int
    ) {
        // 计算实际划线范围
        val drawStart = max(start, x) // 取 span 和当前行的开始
        val drawEnd = min(end, y)     // 取 span 和当前行的结束
        if (drawStart < drawEnd) {
            // 计算划线的起始和结束位置
            val startX = left + paint.measureText(text, start, drawStart) // 起始位置的绘制坐标
            val endX = left + paint.measureText(text, start, drawEnd)     // 结束位置的绘制坐标
            // Placed 6 pixels below the font descent so the dash sits clear of letters that hang
            // below the baseline.
            val underlineY = baseline + paint.descent() + 6

            // 绘制虚线下划线
            canvas.drawLine(startX, underlineY.toFloat(), endX, underlineY.toFloat(), linePaint)
        }
    }
}
