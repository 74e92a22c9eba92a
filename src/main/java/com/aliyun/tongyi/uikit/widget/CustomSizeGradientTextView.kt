/*
 * Paints the text through a horizontal LinearGradient shader that spans the view's current width;
 * the shader is rebuilt whenever the width or the gradient switch changes.
 */
package com.aliyun.tongyi.uikit.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.uikit.CustomTextView
import com.aliyun.tongyi.uikit.R

/**
 * A CustomTextView (it follows the user's font size) whose text is drawn in a left-to-right
 * colour gradient; setGradient(false) gives it back its plain text colour.
 */
class CustomSizeGradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : CustomTextView(context, attrs, defStyleAttr) {

    /**
     * On by default, so a new view draws the gradient as soon as it has a width.
     */
    private var gradient = true

    fun setGradient(enabled: Boolean) {
        gradient = enabled
        // Uses the current width; before the first layout that width is 0, so the shader stays
        // null until onSizeChanged.
        applyShader(width)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyShader(w)
    }

    private fun applyShader(w: Int) {
        // The gradient runs from x 0 to w: at width 300 the end colour is reached at 300, and
        // CLAMP holds it for anything drawn beyond.
        paint.shader = if (gradient && w > 0) {
            LinearGradient(
                0f, 0f, w.toFloat(), 0f,
                ContextCompat.getColor(context, R.color.gradient_text_start),
                ContextCompat.getColor(context, R.color.gradient_text_end),
                Shader.TileMode.CLAMP
            )
        } else {
            null
        }
    }
}
