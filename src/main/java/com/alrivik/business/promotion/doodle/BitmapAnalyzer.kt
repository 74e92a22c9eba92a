/*
 * Estimates how transparent a bitmap is by reading a grid of pixels. Separately, it can draw an
 * ImageView's drawable into a new ARGB_8888 bitmap at the drawable's intrinsic size.
 */
package com.alrivik.business.promotion.doodle

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.ImageView

object BitmapAnalyzer {
    data class TransparencyResult(
        val isFullyTransparent: Boolean, // 是否完全透明（透明度100%）
        val transparencyRatio: Float     //  透明像素占比（0.0~1.0）
    )

    /**
     * 测量 Bitmap 的透明度（抽样分析，性能优先）
     * @param bitmap 目标 Bitmap
     * @param sampleStep 抽样步长（默认20，步长越大性能越高，精度越低）
     * @return [TransparencyResult] 包含透明状态和透明占比
     */
    fun measureTransparency(bitmap: Bitmap?, sampleStep: Int = 20): TransparencyResult {
        /**
         * A missing bitmap is reported as not transparent, with a ratio of 0.
         */
        if (bitmap == null) {
            return TransparencyResult(
                isFullyTransparent = false,
                transparencyRatio = 0f
            )
        }

        var transparentPixels = 0
        var totalPixels = 0

        /**
         * Reads every sampleStep-th column and row from 0. A 100x50 bitmap with step 20 reads x
         * 0,20,40,60,80 and y 0,20,40, which is 15 pixels. A step of 0 or below throws
         * IllegalArgumentException.
         */
        for (x in 0 until bitmap.width step sampleStep) {
            for (y in 0 until bitmap.height step sampleStep) {
                val alpha = Color.alpha(bitmap.getPixel(x, y))
                if (alpha == 0) transparentPixels++
                totalPixels++
            }
        }

        /**
         * If 3 of 15 samples have alpha 0, the ratio is 0.2. Full transparency needs every sample
         * at alpha 0, so pixels between samples may still be visible.
         */
        val transparencyRatio = transparentPixels.toFloat() / totalPixels
        return TransparencyResult(
            isFullyTransparent = transparencyRatio == 1f,
            transparencyRatio = transparencyRatio
        )
    }

    /* 将 ImageView 的 Drawable 转为 Bitmap */
    fun captureDrawable(imageView: ImageView): Bitmap? {
        val drawable = imageView.drawable ?: return null
        // Drawables with no intrinsic size report -1, so a color drawable, for example, returns
        // null.
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return null
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
