/*
 * Turns a LayeredBackgroundConfig into view backgrounds: each apply method selects layers,
 * converts each one with createDrawable, drops layers that yield nothing, and stacks the rest in a
 * LayerDrawable in list order.
 */
package com.alrivik.chat_native.celebrate

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.alrivik.ui.resource.ResHelper

/**
 * 分层背景渲染器
 */
class LayeredBackgroundRenderer(
    private val config: LayeredBackgroundConfig
) : IBackgroundRenderer {

    override fun applyTo(view: View) {
        val drawables = config.layers
            .mapNotNull { createDrawable(it) }
            .toTypedArray()

        // When no layer produces a drawable, the view's existing background is left as it is
        // rather than cleared.
        if (drawables.isNotEmpty()) {
            view.background = LayerDrawable(drawables)
        }
    }

    override fun applyToTop(view: View) {
        // Only layers flagged applyToTop are used. For example, a color layer with applyToTop
        // false plus a drawable layer with both flags gives the top view one layer and the bottom
        // view two.
        val drawables = config.layers
            .filter { it.applyToTop }
            .mapNotNull { createDrawable(it) }
            .toTypedArray()

        if (drawables.isNotEmpty()) {
            view.background = LayerDrawable(drawables)
        }
    }

    override fun applyToBottom(view: View) {
        val drawables = config.layers
            .filter { it.applyToBottom }
            .mapNotNull { createDrawable(it) }
            .toTypedArray()

        if (drawables.isNotEmpty()) {
            view.background = LayerDrawable(drawables)
        }
    }

    override fun updateTheme() {
    }

    private fun createDrawable(layer: LayeredBackgroundConfig.BackgroundLayer): Drawable? {
        return when (layer.type) {
            LayeredBackgroundConfig.BackgroundLayer.LayerType.COLOR -> {
                GradientDrawable().apply {
                    setColor(layer.color)
                    // The radius comes from the config's cornerRadiusDp, converted from dp to
                    // pixels, so every color layer shares the config's rounding.
                    cornerRadius = ResHelper.dpToPxF(config.cornerRadiusDp.toFloat())

                }
            }
            LayeredBackgroundConfig.BackgroundLayer.LayerType.DRAWABLE -> {
                // A directly supplied drawable wins over drawableName, and that same instance goes
                // into every LayerDrawable built from this config, so the top and bottom views
                // share it.
                layer.drawable ?: run {
                    layer.drawableName?.let { drawableName ->
                        ResHelper.getDrawable(drawableName)
                    }
                }
            }
            LayeredBackgroundConfig.BackgroundLayer.LayerType.GRADIENT -> {
                null;
            }
        }
    }
}
