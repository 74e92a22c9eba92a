/*
 * Holds the top and bottom colors and the split ratio for a two-tone background, on top of the
 * shared shadow settings. The Builder's defaults match the constructor's, so building without
 * setters gives the same result as calling the constructor with no arguments. createRenderer
 * passes this config to a SplitBackgroundRenderer.
 */
package com.alrivik.chat_native.celebrate

import android.graphics.Color

class SplitBackgroundConfig(
    shadowAlpha: Float = 0.6f,
    shadowColor: Int = Color.BLACK,
    shadowRadius: Int = 12,
    var topColor: Int = 0xFFFFE5E5.toInt(),
    var bottomColor: Int = 0xFFFFFFFF.toInt(),
    var splitRatio: Float = 0.5f
) : BackgroundConfig(shadowAlpha, shadowColor, shadowRadius) {

    /**
     * Each setter returns the builder so calls can be chained; build copies the current values
     * into a new config.
     */
    class Builder {
        private var shadowAlpha: Float = 0.6f
        private var shadowColor: Int = Color.BLACK
        private var shadowRadius: Int = 12
        private var topColor: Int = 0xFFFFE5E5.toInt()
        private var bottomColor: Int = 0xFFFFFFFF.toInt()
        private var splitRatio: Float = 0.5f

        fun setShadowAlpha(alpha: Float) = apply { this.shadowAlpha = alpha }
        fun setShadowColor(color: Int) = apply { this.shadowColor = color }
        fun setShadowRadius(radius: Int) = apply { this.shadowRadius = radius }
        fun setTopColor(color: Int) = apply { this.topColor = color }
        fun setBottomColor(color: Int) = apply { this.bottomColor = color }
        fun setSplitRatio(ratio: Float) = apply { this.splitRatio = ratio }

        fun build() = SplitBackgroundConfig(shadowAlpha, shadowColor, shadowRadius, topColor, bottomColor, splitRatio)
    }

    override fun createRenderer(): IBackgroundRenderer = SplitBackgroundRenderer(this)
}
