/*
 * Background config that adds an integer alpha alongside the float alpha, color and corner radius
 * stored by BackgroundConfig. createRenderer hands this instance to a SimpleBackgroundRenderer.
 * The nested Builder assembles instances through chained setters.
 */
package com.alrivik.chat_native.celebrate

/**
 * 简单背景配置
 * 直接在这里配置颜色、透明度、圆角等参数
 */
class SimpleBackgroundConfig(alpha: Float = 0.6f, color: Int = 0xFF000000.toInt(), cornerRadiusDp: Int = 12,
    alpha2: Int = 0xFF) : BackgroundConfig(
    alpha, color, cornerRadiusDp
) {
    /**
     * Kept apart from the base alpha; only getAlpha2 and setAlpha read or write it.
     */
    private var alpha2 = alpha2
    override fun createRenderer(): IBackgroundRenderer {
        return SimpleBackgroundRenderer(this)
    }

    fun getAlpha2(): Int {
        return alpha2
    }

    /**
     * Despite the name, this changes only alpha2 and leaves the float alpha passed to the base
     * class unchanged.
     */
    fun setAlpha(alpha: Int) {
        alpha2 = alpha
    }


    class Builder {
        private var ratio: Float = 0.6f
        private var color: Int = 0xFF000000.toInt()
        private var radius: Int = 12
        private var strokeColor: Int = 0xFFFFFFFF.toInt()

        fun setRatio(ratio: Float): Builder {
            this.ratio = ratio
            return this
        }

        fun setColor(color: Int): Builder {
            this.color = color
            return this
        }

        fun setRadius(radius: Int): Builder {
            this.radius = radius
            return this
        }

        fun setStrokeColor(strokeColor: Int): Builder {
            this.strokeColor = strokeColor
            return this
        }

        fun build(): SimpleBackgroundConfig {
            // ratio becomes the base float alpha, and alpha2 keeps its default of 0xFF.
            return SimpleBackgroundConfig(ratio, color, radius)
        }
    }
}
