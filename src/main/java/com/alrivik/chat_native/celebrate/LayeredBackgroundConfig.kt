/*
 * Describes a layered view background: a list of BackgroundLayer entries, each either a solid
 * color or a drawable given directly or by resource name, with flags that choose whether the layer
 * is used for the top view, the bottom view or both. A config is made with the constructor or the
 * Builder, and createRenderer hands it to LayeredBackgroundRenderer, which turns the layers into
 * one LayerDrawable.
 */
package com.alrivik.chat_native.celebrate

import android.graphics.drawable.Drawable

/**
 * 分层背景配置 - 支持多层叠加
 */
class LayeredBackgroundConfig(
    alpha: Float = 0.6f,
    color: Int = 0xFF000000.toInt(),
    cornerRadius: Int = 12,
    val layers: List<BackgroundLayer> = mutableListOf()
) : BackgroundConfig(alpha, color, cornerRadius) {

    /**
     * 背景层级
     */
    data class BackgroundLayer(
        val type: LayerType,
        val color: Int = 0,
        val drawableName: String? = null,
        val drawable: Drawable? = null,
        val applyToTop: Boolean = true,
        val applyToBottom: Boolean = true
    ) {
        enum class LayerType {
            COLOR,      // 颜色层
            DRAWABLE,   // 图片层
            GRADIENT    // 渐变层
        }

        /**
         * Each factory fills only the fields its layer type reads and leaves the rest at their
         * defaults, so a color layer carries no drawable and a drawable layer keeps color 0.
         */
        companion object {
            /**
             * 创建颜色层
             */
            fun colorLayer(
                color: Int,
                applyToTop: Boolean = true,
                applyToBottom: Boolean = true
            ) = BackgroundLayer(
                type = LayerType.COLOR,
                color = color,
                applyToTop = applyToTop,
                applyToBottom = applyToBottom
            )

            /**
             * 创建图片层
             */
            fun drawableNameLayer(
                drawableName: String,
                applyToTop: Boolean = true,
                applyToBottom: Boolean = true
            ) = BackgroundLayer(
                type = LayerType.DRAWABLE,
                drawableName = drawableName,
                applyToTop = applyToTop,
                applyToBottom = applyToBottom
            )

            /**
             * 创建图片层
             */
            fun drawableLayer(
                drawable: Drawable,
                applyToTop: Boolean = true,
                applyToBottom: Boolean = true
            ) = BackgroundLayer(
                type = LayerType.DRAWABLE,
                drawable = drawable,
                applyToTop = applyToTop,
                applyToBottom = applyToBottom
            )
        }
    }

    /**
     * A new renderer is made on each call, and it reads this config's layers every time it applies
     * a background.
     */
    override fun createRenderer(): IBackgroundRenderer {
        return LayeredBackgroundRenderer(this)
    }

    /**
     * 构建器模式
     */
    class Builder {
        private var alpha: Float = 0.6f
        private var color: Int = 0xFF000000.toInt()
        private var cornerRadius: Int = 12
        private val layers = mutableListOf<BackgroundLayer>()

        fun setAlpha(alpha: Float) = apply { this.alpha = alpha }
        fun setColor(color: Int) = apply { this.color = color }
        fun setCornerRadius(cornerRadius: Int) = apply { this.cornerRadius = cornerRadius }
        /**
         * The order of addLayer calls is the drawing order, so the first layer added ends up
         * lowest in the LayerDrawable.
         */
        fun addLayer(layer: BackgroundLayer) = apply { layers.add(layer) }
        fun clearLayers() = apply { layers.clear() }

        /**
         * build passes the builder's own mutable list, not a copy, so a later addLayer or
         * clearLayers on the builder also changes every config it has already built.
         */
        fun build() = LayeredBackgroundConfig(
            alpha = alpha,
            color = color,
            cornerRadius = cornerRadius,
            layers = layers
        )
    }
}
