/*
 * Turns a SplitBackgroundConfig into view backgrounds. The whole view gets a vertical gradient
 * from topColor to bottomColor, and the top and bottom sections each get a rounded rectangle in
 * one of those colors. All three read cornerRadiusDp from the config and convert it to pixels.
 */
package com.alrivik.chat_native.celebrate

import android.graphics.drawable.GradientDrawable

import com.alrivik.ui.resource.DrawableUtils
import com.alrivik.ui.resource.ResHelper

class SplitBackgroundRenderer(private val config: SplitBackgroundConfig) : IBackgroundRenderer {

    override fun applyTo(view: android.view.View) {
        // 应用渐变背景
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(config.topColor, config.bottomColor)
        ).apply {
            cornerRadius = ResHelper.dpToPxF(config.cornerRadiusDp.toFloat())
        }
        view.background = gradient
    }

    override fun applyToTop(view: android.view.View) {
        // 用顶部颜色作为背景
        val topBg = DrawableUtils.createRoundRectDrawable(config.topColor, ResHelper.dpToPxF(config.cornerRadiusDp.toFloat()))
        view.background = topBg
    }

    override fun applyToBottom(view: android.view.View) {
        // 用底部颜色作为背景
        val bottomBg = DrawableUtils.createRoundRectDrawable(config.bottomColor, ResHelper.dpToPxF(config.cornerRadiusDp.toFloat()))
        view.background = bottomBg
    }

    /**
     * Does nothing, so changed config colors only show after an apply method is called again.
     */
    override fun updateTheme() {
    }
}
