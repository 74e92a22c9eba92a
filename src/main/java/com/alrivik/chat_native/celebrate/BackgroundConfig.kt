/*
 * Holds background style values (alpha, solid color, corner radius in dp and an offset in dp) with
 * a chainable Builder to assemble them. The class and createRenderer are open, so subclasses can
 * supply their own renderer.
 */
package com.alrivik.chat_native.celebrate

/**
 * 背景样式配置
 */
open class BackgroundConfig(
    // 透明度 (0.0 - 1.0)
    var alpha: Float = .6f,
    // 纯色值
    var color: Int = 0xFF000000.toInt(),
    // 圆角半径 (dp)
    var cornerRadiusDp: Int = 12,
    var offsetDp: Int = 0,
) {
    /**
     * Each with* call changes the builder and returns it for chaining; build passes only alpha,
     * color and corner radius, so offsetDp keeps its default of 0.
     */
    class Builder {
        private var alpha: Float = .6f
        private var color: Int = 0xFF000000.toInt()
        private var cornerRadiusDp: Int = 12

        fun withAlpha(alpha: Float): Builder {
            this.alpha = alpha
            return this
        }

        fun withColor(color: Int): Builder {
            this.color = color
            return this
        }

        fun withCornerRadiusDp(cornerRadiusDp: Int): Builder {
            this.cornerRadiusDp = cornerRadiusDp
            return this
        }

        fun build(): BackgroundConfig {
            return BackgroundConfig(
                alpha = alpha,
                color = color,
                cornerRadiusDp = cornerRadiusDp
            )
        }
    }

    /**
     * 创建背景渲染器
     */
    open fun createRenderer(): IBackgroundRenderer {
        return SimpleBackgroundRenderer(SimpleBackgroundConfig())
    }
}
