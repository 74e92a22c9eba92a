/*
 * Decodes an image with Glide, scaled to fit a pixel bound, then re-encodes it as JPEG at falling
 * quality until the bytes fit a size limit, and writes them to a temp file. compress only starts
 * the load; the Glide listener does the encoding and reports to the callback, always posting it to
 * the UI thread. Temp files go into a directory keyed by TAG, which deleteCache removes.
 */
package com.aliyun.tongyi.utils.compressor

import android.content.Context
import android.graphics.Bitmap
import coil.size.PixelSize
import com.aliyun.tongyi.kit.utils.FileUtils
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

object ImageCompressor {

    /**
     * Byte limit of 10 * 1024 * 1024 = 10485760, compared against the encoded JPEG's byte count.
     */
    private const val IMAGE_MAX_SIZE = 10 * 1024 * 1024
    private val IMAGE_MAX_PIXEL = PixelSize(3000, 3000)
    /**
     * Quality step: encoding starts at 9 times this (90) and drops by it on each attempt.
     */
    private const val INTERVAL_QUALITY = 10
    private const val TAG = "ImageCompressor"

    /**
     * 压缩图片
     */
    fun compress(
        context: Context,
        imagePath: File,
        maxPixel: PixelSize? = null,
        maxSize: Int? = null,
        callback: OnImageCompressorCallback? = null
    ) {
        // One temp file per call; its path is what onSuccess receives.
        val tempFile =
            FileUtils.createTempFile(context, TAG, "compress", ".jpg")

        val targetSize: PixelSize = maxPixel ?: IMAGE_MAX_PIXEL
        val resultSize = maxSize ?: IMAGE_MAX_SIZE
        Glide.with(context).asBitmap().load(imagePath)
            .override(targetSize.width, targetSize.height)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    MainLooper.runOnUiThread {
                        callback?.onFailure(e)
                    }
                    // Returning false lets Glide carry on with its own failure handling after the
                    // callback is queued.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A null bitmap counts as a failure, and compression is skipped.
                    resource ?: run {
                        MainLooper.runOnUiThread {
                            callback?.onFailure(Exception("bitmap is empty"))
                        }
                        return false
                    }
                    TLogger.debug(
                        TAG,
                        "compress: onResourceReady ${resource.width}x${resource.height}"
                    )
                    // 调用 compressImage 函数进行图片压缩
                    try {
                        // An IOException from encoding or from writing the file goes to onFailure
                        // instead of onSuccess.
                        val bs = compressImage(resource, resultSize)
                        tempFile.writeBytes(bs)

                        MainLooper.runOnUiThread {
                            callback?.onSuccess(tempFile)
                        }
                    } catch (e: IOException) {
                        MainLooper.runOnUiThread {
                            callback?.onFailure(e)
                        }
                    }
                    TLogger.debug(TAG, "compress: onResourceReady ${tempFile.length()}")
                    // Posted to the main handler because Glide's clear must run on the main
                    // thread; it frees the loaded bitmap once its bytes are written.
                    MainLooper.getMainHandler().post { Glide.with(context.applicationContext).clear(target) }
                    return false
                }
            }).submit()
    }

    fun deleteCache(context: Context) {
        FileUtils.deleteTempDir(context, TAG)
    }

    @Throws(IOException::class)
    private fun compressImage(bitmap: Bitmap, maxSizeMB: Int): ByteArray {
        val outputStream = ByteArrayOutputStream()
        // Tries quality 90, 80, down to 10; if even 10 is too large, the loop ends at 0 and
        // returns the quality-10 bytes, which can still exceed maxSizeMB.
        var quality = INTERVAL_QUALITY * 9
        do {
            outputStream.reset() // 清空流，准备下一次尝试
            val success = bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                quality,
                outputStream
            ) // 质量值，范围是 0-100
            if (!success) {
                throw IOException("压缩图片失败")
            }
            if (outputStream.size() <= maxSizeMB) {
                TLogger.debug(TAG, "compress: compressImage - compress $quality")
                break // 如果图片大小小于或等于目标大小，退出循环
            }
            quality -= INTERVAL_QUALITY // 每次循环减少质量值
        } while (quality > 0) // 当质量值大于 0 时继续尝试

        return outputStream.toByteArray()
    }
}
