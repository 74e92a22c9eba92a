/*
 * Finds the most populous colour swatch within a bitmap region and reports its relative luminance
 * through a callback. Palette generation runs asynchronously, so the result arrives later through
 * Callback, and it never arrives when the palette is null or has no swatches.
 */
package com.alrivik.feature.personalise.utils

import android.graphics.Bitmap
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette

object PaletteHelper {
    fun extractLuminance(
        bitmap: Bitmap,
        colorCount: Int,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        callback: Callback
    ) {
        val builder =
            Palette.from(bitmap).maximumColorCount(colorCount).setRegion(left, top, right, bottom)
        builder.generate { palette: Palette? ->
            var dominantSwatch: Palette.Swatch? = null
            if (palette != null) {
                for (swatch in palette.getSwatches()) {
                    // Strict greater-than keeps the earlier swatch when two have equal population.
                    if (dominantSwatch == null || swatch.population > dominantSwatch.population) {
                        dominantSwatch = swatch
                    }
                }
            }
            if (dominantSwatch != null) {
                callback.onLuminanceCallback(
                    ColorUtils.calculateLuminance(
                        dominantSwatch.rgb
                    )
                )
            }
        }
    }

    interface Callback {
        fun onLuminanceCallback(luminance: Double)
    }
}
