package com.aliyun.tongyi.widget.font

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.tongyi.R

/**
 * Text view that can paint its text with a horizontal two-color gradient instead of a flat color.
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var startColor: Int
    private var endColor: Int
    private var defaultColor: Int
    private var isGradient: Boolean
    private var gradientWidth = 0
    private var linearGradient: LinearGradient? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView, defStyleAttr, 0)
        defaultColor = array.getColor(0, Color.parseColor("#2C2C36"))
        startColor = array.getColor(3, Color.parseColor("#7B38F4"))
        endColor = array.getColor(1, Color.parseColor("#E65CED"))
        isGradient = array.getBoolean(2, false)
        array.recycle()
    }

    /**
     * The shader is built only here, so gradientWidth, colors or a gradient turned on later apply
     * only at the next size change. Turning it off applies at the next draw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            if (isGradient) {
                // Spans x from 0 to gradientWidth; CLAMP paints text past that width in endColor.
                linearGradient = LinearGradient(
                    0F, 0F, gradientWidth.toFloat(), 0F,
                    intArrayOf(startColor, endColor),
                    null,
                    Shader.TileMode.CLAMP
                )
            } else {
                setTextColor(defaultColor)
            }
        }
    }

    fun setGradient(b: Boolean) {
        isGradient = b
    }

    fun setGradientColors(startColor: String, endColor: String) {
        // parseColor throws IllegalArgumentException on a string it cannot parse.
        this.startColor = Color.parseColor(startColor)
        this.endColor = Color.parseColor(endColor)
    }

    fun setDefaultColor(defColor: Int) {
        this.defaultColor = defColor
    }

    override fun onDraw(canvas: Canvas) {
        // No shader when not in gradient mode or not yet sized, so the plain text color is drawn.
        paint.shader = if (isGradient) linearGradient else null
        super.onDraw(canvas)
    }

    /**
     * Measures with the current paint, so set the text size first and call before the view is
     * sized.
     */
    fun setGradientWidth(content: String?) {
        val rect = Rect()
        val text = content ?: ""
        paint.getTextBounds(text, 0, text.length, rect)
        gradientWidth = rect.width()
    }
}
