// Stand-in for the image compressor of the picture selector build this app was made with (a fork of
// PictureSelector, whose compress package the first commit holds only TYImageCompress of); the
// served PictureSelector v3.11.1 has none of it. The compressor's stages: sampled decoding, scaling, JPEG quality encoding
// (rotated upright) and the file write.
package com.luck.picture.lib.compress.image.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.luck.picture.lib.compress.image.bean.ImageCompressConfig
import com.luck.picture.lib.compress.image.bean.ImageCompressPerformance
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger

object ImageCompressUtil {
    /** The longest side an image keeps after sampling and scaling. */
    private const val MAX_SIDE = 2048
    /** The size that dynamic quality encoding aims at. */
    private const val TARGET_BYTES = 1024 * 1024
    private const val MIN_QUALITY = 30
    private val sequence = AtomicInteger()

    @JvmStatic
    fun compressBySample(path: String, config: ImageCompressConfig?): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        if (config?.enableSampleCompress == true) {
            val longSide = maxOf(bounds.outWidth, bounds.outHeight)
            while (longSide / (sample * 2) >= MAX_SIDE) {
                sample *= 2
            }
        }
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    @JvmStatic
    fun compressByMatrix(bitmap: Bitmap, config: ImageCompressConfig?): Bitmap? {
        val longSide = maxOf(bitmap.width, bitmap.height)
        if (config?.enableMatrixCompress != true || longSide <= MAX_SIDE) {
            return bitmap
        }
        val scale = MAX_SIDE.toFloat() / longSide
        val matrix = Matrix().apply { postScale(scale, scale) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    @JvmStatic
    fun fixCompressByQualityForByteArray(
        bitmap: Bitmap,
        degree: Int,
        quality: Int,
        config: ImageCompressConfig?,
        performance: ImageCompressPerformance?
    ): ByteArrayOutputStream? {
        val upright = rotate(bitmap, degree) ?: return null
        val q = if (config?.enableQualityCompress == false) 100 else quality
        val bos = ByteArrayOutputStream()
        if (!upright.compress(Bitmap.CompressFormat.JPEG, q, bos)) return null
        performance?.qualityCount = 1
        performance?.qualityRate = q
        return bos
    }

    @JvmStatic
    fun dynamicCompressByQualityForByteArray(
        bitmap: Bitmap,
        degree: Int,
        config: ImageCompressConfig?,
        performance: ImageCompressPerformance?
    ): ByteArrayOutputStream? {
        if (config?.enableQualityCompress == false) {
            return fixCompressByQualityForByteArray(bitmap, degree, 100, config, performance)
        }
        val upright = rotate(bitmap, degree) ?: return null
        var quality = 90
        var count = 0
        val bos = ByteArrayOutputStream()
        while (true) {
            bos.reset()
            if (!upright.compress(Bitmap.CompressFormat.JPEG, quality, bos)) return null
            count++
            if (bos.size() <= TARGET_BYTES || config?.qualityCompressAsPossible != true || quality - 10 < MIN_QUALITY) break
            quality -= 10
        }
        performance?.qualityCount = count
        performance?.qualityRate = quality
        return bos
    }

    private fun rotate(bitmap: Bitmap, degree: Int): Bitmap? {
        if (degree % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    @JvmStatic
    fun getCompressOutputPath(config: ImageCompressConfig?): String {
        return File(config?.outputDir.orEmpty(), "compress_${System.currentTimeMillis()}_${sequence.incrementAndGet()}.jpg").absolutePath
    }

    @JvmStatic
    fun saveBitmap(bos: ByteArrayOutputStream, path: String): File? {
        return try {
            val file = File(path)
            FileOutputStream(file).use { bos.writeTo(it) }
            file
        } catch (e: Exception) {
            null
        }
    }
}
