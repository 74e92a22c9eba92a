package com.brarelor.canvas

import android.graphics.Bitmap
import java.util.HashMap

/**
 * The canvas's mask cache: the masks found for a picture (watermark, segmentation with its colour
 * table, smart main body), kept by the picture's content hash so that going back to a picture
 * shows its masks without asking again.
 */
class LNCanvasCache {
    private val waterMasks = HashMap<String, ByteArray>()
    private val segmentMasks = HashMap<String, Pair<ByteArray, HashMap<Int, Int>>>()
    private val smartMainBodyMasks = HashMap<String, ByteArray>()

    /** A hash of the picture's size and pixels (sampled on a grid); "" when there is none. */
    fun calculateBitmapContentHash(bitmap: Bitmap?): String {
        if (bitmap == null || bitmap.isRecycled) return ""
        var hash = 31L * bitmap.width + bitmap.height
        val stepX = maxOf(1, bitmap.width / 16)
        val stepY = maxOf(1, bitmap.height / 16)
        var y = 0
        while (y < bitmap.height) {
            var x = 0
            while (x < bitmap.width) {
                hash = hash * 31 + bitmap.getPixel(x, y)
                x += stepX
            }
            y += stepY
        }
        return java.lang.Long.toHexString(hash)
    }

    @Synchronized
    fun getWaterMask(hash: String): ByteArray? = waterMasks[hash]

    @Synchronized
    fun getSegmentMask(hash: String): Pair<ByteArray, HashMap<Int, Int>>? = segmentMasks[hash]

    @Synchronized
    fun getSmartMainBodyMask(hash: String): ByteArray? = smartMainBodyMasks[hash]

    @Synchronized
    fun clear() {
        waterMasks.clear()
        segmentMasks.clear()
        smartMainBodyMasks.clear()
    }
}
