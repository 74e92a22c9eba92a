/*
 * Reveals a string one code point at a time, fading each from transparent to opaque, and can draw
 * one substring in the theme colour. A start call turns the speed into frames per code point,
 * resets the opacities and posts a Choreographer callback. Each frame raises the current code
 * point's opacity, rebuilds the whole text with those alphas and reposts itself. When every code
 * point is done, the end callback runs once.
 */
package com.aliyun.tongyi.guide.mainchatguide

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Choreographer
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.aliyun.tongyi.R

class FadingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val textNormalColor: Int by lazy {
        ContextCompat.getColor(context, R.color.text_primary)
    }
    private val textHighlightColor: Int by lazy {
        ContextCompat.getColor(context, R.color.text_theme)
    }
    private var originalText: String? = null
    private var highlightStart: Int = -1  // 高亮开始位置
    private var highlightEnd: Int = -1    // 高亮结束位置
    private var codePoints: IntArray = intArrayOf()
    private lateinit var opacities: FloatArray
    private var frameCounter = 0
    private var charactersCount = 0
    private var isAnimating = false
    private var framesPerCharacter = 10
    private var animationEndCallback: (() -> Unit)? = null
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!isAnimating) return

            // With 2 frames per code point, frames 0 and 1 fade code point 0 and frames 2 and 3
            // fade code point 1. A 3-code-point text therefore ends on the seventh frame.
            val charIndex = frameCounter / framesPerCharacter
            if (charIndex < charactersCount) {
                // 更新当前字符的透明度
                opacities[charIndex] += 1f / framesPerCharacter
                // Repeated float additions of 1/n can drift past 1, so the value is capped before
                // it is scaled to an alpha of 0 to 255.
                opacities[charIndex] = opacities[charIndex].coerceAtMost(1f)

                val spannable = SpannableStringBuilder()
                codePoints.forEachIndexed { index, codePoint ->
                    val cs = Character.toChars(codePoint)
                    spannable.append(String(cs))
                    val color = if (index in highlightStart until highlightEnd) {
                        textHighlightColor
                    } else {
                        textNormalColor
                    }
                    // The span covers only the chars just appended, which is two for a surrogate
                    // pair, so each code point keeps its own alpha.
                    spannable.setSpan(
                        ForegroundColorSpan(
                            ColorUtils.setAlphaComponent(color, (opacities[index] * 255).toInt())
                        ),
                        spannable.length - Character.charCount(codePoint),
                        spannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text = spannable

                frameCounter++
                Choreographer.getInstance().postFrameCallback(this)
            } else {
                isAnimating = false
                animationEndCallback?.invoke()
            }
        }
    }

    fun startFadingAnimation(
        string: String,
        highlightString: String,
        charactersPerSecond: Int = 30,
        onEnd: (() -> Unit)? = null
    ) {
        // 将字符下标换算为码点下标
        val highlightIndex = string.indexOf(highlightString)
        // indexOf gives a UTF-16 index, but opacities are indexed by code point. For "😀ab" with
        // highlight "ab", index 2 becomes start 1 and end 3.
        highlightStart = if (highlightIndex != -1) string.codePointCount(0, highlightIndex) else -1
        if (highlightStart != -1) {
            highlightEnd = highlightStart + highlightString.codePointCount(0, highlightString.length)
        } else {
            highlightEnd = -1
        }
        startFadingAnimation(
            string = string,
            charactersPerSecond = charactersPerSecond,
            onEnd = onEnd,
        )
    }

    /**
     * This overload leaves the highlight range unchanged, so a direct call keeps the range from
     * the last highlighted call.
     */
    fun startFadingAnimation(
        string: String,
        charactersPerSecond: Int = 30,
        onEnd: (() -> Unit)? = null
    ) {
        // Removing any pending callback first keeps a restart from running two frame loops at
        // once.
        Choreographer.getInstance().removeFrameCallback(frameCallback)

        // At 60 Hz, 30 per second gives 2 frames and 100 per second gives 0.6, which rounds to 1.
        // Without a display, the rate is taken as 60.
        framesPerCharacter =
            (display?.refreshRate ?: 60f).div(charactersPerSecond)
                .let { Math.rint(it.toDouble()).toFloat() }
                .toInt()
                .coerceAtLeast(1)
        originalText = string
        codePoints = string.codePoints().toArray()
        charactersCount = codePoints.size
        opacities = FloatArray(charactersCount) { 0f }
        frameCounter = 0
        isAnimating = true
        animationEndCallback = onEnd

        Choreographer.getInstance().postFrameCallback(frameCallback)
    }
}
