/*
 * Draws either the source view or the target view at the position interpolated by ElementAnimator.
 * The endpoint on the side of the undrawn view is shifted by offsetX so the text slides
 * horizontally.
 */
package com.alrivik.feature.searchpage.anim.layer

import android.graphics.Canvas
import android.view.View

/**
 * 文字动画：showSource 为 true 时绘制 sourceView，否则绘制 targetView。
 */
class TextAnimator(
    private val sourceView: View,
    private val targetView: View,
    name: String,
    private val showSource: Boolean = false,
    offsetX: Float = 0f,
    sourceY: Float = 0f,
    targetY: Float = 0f,
) : ElementAnimator(
    sourceView,
    targetView,
    name, false, sourceY, targetY
) {

    /**
     * With showSource, the end x moves right by offsetX; otherwise the start x moves left by
     * offsetX.
     */
    init {
        if (showSource) {
            getEndPos().x += offsetX
        } else {
            getStartPos().x -= offsetX
        }
    }

    /**
     * The canvas is restored in finally so that a throwing view draw does not leave the
     * translation applied.
     */
    override fun draw(canvas: Canvas) {
        val left = getCurrentPos().x
        val top = getCurrentPos().y
        val saveCounter = canvas.save()
        canvas.translate(left, top)
        try {
            if (showSource) {
                sourceView.draw(canvas)
            } else {
                targetView.draw(canvas)
            }
        } finally {
            canvas.restoreToCount(saveCounter)
        }
    }

}
