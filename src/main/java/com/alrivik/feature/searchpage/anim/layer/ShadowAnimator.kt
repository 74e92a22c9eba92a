/*
 * Cross-fades two drop shadows under the animated search-bar outline: one for the home bar and one
 * for the search editor. updateLayout records the progress and places both drawables along the
 * bottom of the OutlineAnimator's current rect. draw then paints the home shadow with an alpha
 * that falls as progress rises, and paints the search shadow with the complementary alpha. Both
 * methods do nothing unless day mode is on and no custom background is set, and draw depends on
 * bounds set by the latest updateLayout.
 */
package com.alrivik.feature.searchpage.anim.layer

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.updateBounds
import com.alrivik.ui.resource.ResHelper

/**
 *  搜索条的阴影的动画
 */
class ShadowAnimator(private val outlineAnimator: OutlineAnimator) {
    private var progress = 0f
    private val homeShadow: Drawable
    private val homeShadowOffset: Int
    private val homeShadowHeight: Int
    private val searchShadow: Drawable
    private val searchShadowOffset: Int
    private val searchShadowHeight: Int
    fun draw(canvas: Canvas) {
        if (!shouldShow()) {
            return
        }
        // At progress 0 the home shadow is opaque and the search shadow is invisible; at 0.4, home
        // alpha is 153 and search alpha is 102.
        val alpha = ((1 - progress) * 255).toInt()
        canvas.saveLayerAlpha(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), alpha)
        homeShadow.draw(canvas)
        canvas.restore()
        canvas.saveLayerAlpha(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), 255 - alpha)
        searchShadow.draw(canvas)
        canvas.restore()
    }

    fun getProgress(): Float {
        return progress
    }

    fun shouldShow(): Boolean {
        return ResHelper.isDayMode() && !ResHelper.isCustomBackground()
    }

    /**
     * Stores progress even when shadows are hidden, whereas updateLayout leaves progress untouched
     * in that case.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
    }

    /**
     * The negative offsets make each shadow start above rect.bottom, overlapping the bar's lower
     * edge; with a bottom of 500, an offset of -40 px and a height of 80 px, the shadow spans 460
     * to 540.
     */
    fun updateLayout(progress: Float) {
        if (!shouldShow()) {
            return
        }
        this.progress = progress
        val rect = outlineAnimator.getCurrentRect()
        var offset = homeShadowOffset
        homeShadow.updateBounds(
            rect.left.toInt(), rect.bottom.toInt() + offset, rect.right.toInt(), rect.bottom.toInt() + offset + homeShadowHeight
        )
        offset = searchShadowOffset
        searchShadow.updateBounds(
            rect.left.toInt(), rect.bottom.toInt() + offset, rect.right.toInt(), rect.bottom.toInt() + offset + searchShadowHeight
        )
    }

    /**
     * Sizes are converted from dp to pixels once, when the object is built.
     */
    init {
        homeShadow = ResHelper.getDrawable("home_search_shadow.png")
        homeShadowOffset = -ResHelper.dpToPxI(20.0f)
        homeShadowHeight = ResHelper.dpToPxI(40.0f)
        searchShadow = ResHelper.getDrawable("search_page_editor_shadow.png")
        searchShadowOffset = -ResHelper.dpToPxI(18.0f)
        searchShadowHeight = ResHelper.dpToPxI(30.0f)
    }
}
