package com.aliyun.tongyi.kit.utils

import android.util.Size
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** Sizes of a picture placed in a box, as an ImageView's scale types place it. */
object ScaleTypeUtils {

    /**
     * FIT_CENTER: the source scaled, keeping its aspect ratio, to the largest size that fits in
     * the box. A source without a size fills the box.
     */
    @JvmStatic
    fun calculateFitCenter(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int): Size {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return Size(dstWidth, dstHeight)
        }
        val scale = min(dstWidth.toFloat() / srcWidth, dstHeight.toFloat() / srcHeight)
        return Size((srcWidth * scale).roundToInt(), (srcHeight * scale).roundToInt())
    }

    /**
     * CENTER within bounds: the source at its own size, keeping its aspect ratio, scaled down to fit
     * the maximum or up to reach the minimum (never past the maximum). A source without a size gets
     * the minimum.
     */
    @JvmStatic
    fun calculateCenterSize(
        srcWidth: Int,
        srcHeight: Int,
        minWidth: Int,
        minHeight: Int,
        maxWidth: Int,
        maxHeight: Int
    ): Size {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return Size(minWidth, minHeight)
        }
        val fit = min(maxWidth.toFloat() / srcWidth, maxHeight.toFloat() / srcHeight)
        val scale = when {
            srcWidth > maxWidth || srcHeight > maxHeight -> fit
            srcWidth < minWidth || srcHeight < minHeight ->
                min(max(minWidth.toFloat() / srcWidth, minHeight.toFloat() / srcHeight), fit)
            else -> 1f
        }
        return Size((srcWidth * scale).roundToInt(), (srcHeight * scale).roundToInt())
    }
}
