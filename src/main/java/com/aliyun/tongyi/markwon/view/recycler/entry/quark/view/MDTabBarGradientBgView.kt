/*
 * Fills its whole area with a soft dark shade that grows toward the bottom and fades out at the
 * left and right edges. The shaders depend on the view's size, so they are rebuilt in
 * onSizeChanged. If a draw comes before any size callback, onDraw builds them itself before
 * filling one rectangle with paint1.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * Tab bar background: a vertical shade multiplied with a horizontal shade that fades out at both edges.
 */
class MDTabBarGradientBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Carries the composed vertical-times-horizontal shader that onDraw uses to fill the view.
     */
    private val paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paint2 = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Stays null until the first size pass, which lets onDraw tell whether the shaders still need
     * building.
     */
    private var gradient1: LinearGradient? = null
    private var gradient2: LinearGradient? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Shader coordinates are floats, so the pixel size is converted once here.
        val width = w * 1f
        val height = h * 1f
        gradient1 = LinearGradient(
            0f,
            0f,
            width,
            0f,
            intArrayOf(
                Color.parseColor("#00000000"),
                Color.parseColor("#08000000"),
                Color.parseColor("#00000000")
            ),
            floatArrayOf(0.0f, 0.5f, 1.0f),
            Shader.TileMode.CLAMP
        )
        // Passing null positions spreads the two colours evenly across the width.
        gradient2 = LinearGradient(
            0f,
            0f,
            width,
            0f,
            intArrayOf(
                Color.parseColor("#00000000"),
                Color.parseColor("#08000000"),
            ),
            null,
            Shader.TileMode.CLAMP
        )

        // The vertical ramp runs from transparent at the top, to alpha 0x18 at 30% of the height,
        // to 0x38 at the bottom. The horizontal band rises from transparent to 0x28 within 5% of
        // each edge. MULTIPLY multiplies the two alphas, so at the bottom centre the result is
        // about 56/255 × 40/255 ≈ 0.034, roughly 9/255. At either edge or at the top it is fully
        // transparent.
        paint1.setShader(
            ComposeShader(
                LinearGradient(
                    width/2,
                    0f,
                    width/2,
                    height,
                    intArrayOf(
                        Color.argb(0, 0, 0, 0),
                        Color.parseColor("#18000000"),
                        Color.parseColor("#38000000"),
                    ),
                    floatArrayOf(0f, 0.3f,1f),
                    Shader.TileMode.CLAMP
                ),
                LinearGradient(
                    0f,
                    height/2,
                    width,
                    height/2,
                    intArrayOf(
                        Color.argb(0, 0, 0, 0),
                        Color.parseColor("#28000000"),
                        Color.parseColor("#28000000"),
                        Color.argb(0, 0, 0, 0),
                    ),
                    floatArrayOf(0f,0.05f,0.95f, 1f),
                    Shader.TileMode.CLAMP
                ),
                PorterDuff.Mode.MULTIPLY
            )
        )

        paint2.setShader(gradient2)
        // SRC_OVER is the ordinary blend mode, so paint2 simply lays gradient2 over what is
        // already drawn.
        paint2.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }





    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()

        // Covers a draw before onSizeChanged has run. It passes the current size with an old size
        // of 0,0 only so the shaders get built.
        if (gradient1 == null || gradient2 == null) {
            onSizeChanged(width.toInt(), height.toInt(), 0, 0)
        }

        // The composed shader is sized to the view, so one rectangle covers the whole area.
        canvas.drawRect(0f, 0f, width, height, paint1)
    }
}
