/*
 * Keeps a horizontal LinearGradient on the text paint that spans the view's width. It is rebuilt
 * when the size or the end colour changes, and its start is the text colour at that moment.
 */
package com.alrivik.chat_native.contentview.chatlist.ui

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text drawn in a left-to-right gradient from its text colour to the gradient's end colour. */
class ChatGradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var endColor: Int = 0xFF7B61FF.toInt()

    fun setGradientEndColor(color: Int) {
        endColor = color
        updateShader(width)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader(w)
    }

    private fun updateShader(w: Int) {
        // At zero width no gradient can span the text, so the shader is cleared until
        // onSizeChanged reports a width.
        paint.shader = if (w > 0) {
            LinearGradient(0F, 0F, w.toFloat(), 0F, currentTextColor, endColor, Shader.TileMode.CLAMP)
        } else {
            null
        }
    }
}
