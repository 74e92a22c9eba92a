/*
 * Fills a closed path from the bottom edge up to a sine-wave surface in a translucent colour. The
 * view redraws each time setWaveHeight stores a new level, clamped to 0..100.
 */
package com.aliyun.tongyi.widget.waveview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.sin

/**
 * Water filling the view from the bottom up to the wave height (0..100, a percentage of the
 * view's height), its surface a sine wave.
 */
class WaterWave @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33615CED") }
    private val path = Path()
    private var waveHeight = 0

    fun setWaveHeight(height: Int) {
        waveHeight = height.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn at level 0 or before layout; the sine step also divides by width.
        if (waveHeight <= 0 || width == 0) return
        // Surface y, measured from the top: level 25 on a 200 px view gives 150. One full sine
        // period spans the width with amplitude height / 40 (5 px here), sampled every 4 px.
        val surface = height * (1 - waveHeight / 100f)
        val amplitude = height / 40f
        path.reset()
        path.moveTo(0f, height.toFloat())
        var x = 0
        while (x <= width) {
            path.lineTo(x.toFloat(), surface + amplitude * sin(2 * Math.PI * x / width).toFloat())
            x += 4
        }
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }
}
