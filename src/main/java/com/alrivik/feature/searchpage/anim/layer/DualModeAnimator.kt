/*
 * Fades a single view out while pinning it to an outline that moves. Each progress step reads
 * OutlineAnimator's current rect and places the view at that rect's bottom-left corner, inset by
 * the view's own start and bottom margins. applyProgress must run before draw, because draw uses
 * the position it stores.
 */
package com.alrivik.feature.searchpage.anim.layer

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.withTranslation

/**
 * sourceView is passed as the target too, with sourceOnly true, so the base class never draws a
 * second view.
 */
class DualModeAnimator(
    private val sourceView: View,
    private val outlineAnimator: OutlineAnimator,
    name: String,
    screenOffsetX: Float = 0f,
    screenOffsetY: Float = 0f
) : ElementAnimator(sourceView, sourceView, name, true, screenOffsetX, screenOffsetY) {

    private val marginStart: Int
    private val marginBottom: Int

    /**
     * Margins are read once here, and params without margins count as 0.
     */
    init {
        val params = sourceView.layoutParams
        val marginParams = params as? ViewGroup.MarginLayoutParams
        marginStart = marginParams?.marginStart ?: 0
        marginBottom = marginParams?.bottomMargin ?: 0
    }

    override fun draw(canvas: Canvas) {
        // Alpha falls from 255 at progress 0 to 0 at progress 1.
        canvas.saveLayerAlpha(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), (255 * (1 - progress)).toInt())
        with(getCurrentPos()) {
            canvas.withTranslation(x, y) {
                sourceView.draw(canvas)
            }
        }
        canvas.restore()
    }

    override fun applyProgress(value: Float) {
        super.applyProgress(value)
        // This overwrites the start-to-end interpolation just made by super, which then only
        // contributes progress.
        getCurrentPos().let { pos ->
            pos.x = outlineAnimator.getCurrentRect().left.toFloat() + marginStart
            // Example: a rect bottom of 800, a bottomMargin of 16 and a height of 40 give y = 744.
            pos.y = outlineAnimator.getCurrentRect().bottom.toFloat() - marginBottom - sourceView.height
        }
    }
}
