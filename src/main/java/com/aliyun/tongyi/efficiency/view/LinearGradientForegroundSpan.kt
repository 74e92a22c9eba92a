/*
 * Colours a run of text with a horizontal gradient from startColor to endColor by setting a
 * LinearGradient shader on the text paint.
 */
package com.aliyun.tongyi.efficiency.view

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class LinearGradientForegroundSpan(
    private val startColor: Int,
    private val endColor: Int,
    private val length: Int // 文本长度（用于确定渐变范围）
) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint) {

        val textSize = tp.textSize
        // Estimates the text width as length times text size; for example, 10 characters at 40 px
        // give a 400 px gradient, and CLAMP keeps endColor beyond that point.
        val width = length * textSize

        val shader = LinearGradient(
            0f,  // 起始X
            0f,  // 起始Y
            width,  // 结束X
            0f,  // 结束Y
            startColor,  // 起始颜色
            endColor,  // 结束颜色
            Shader.TileMode.CLAMP
        )
        tp.setShader(shader)
    }
}
