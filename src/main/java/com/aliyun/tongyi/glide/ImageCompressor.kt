/*
 * Downsamples an image file with Glide, then re-encodes the bitmap as JPEG at falling quality
 * until it fits a byte limit. The result goes to a temp file under the TAG directory. compress is
 * asynchronous: the outcome reaches OnImageCompressorCallback on the UI thread, either as the
 * written file or as the failure. deleteCache wipes that temp directory.
 */
package com.aliyun.tongyi.glide

import android.content.Context
import android.graphics.Bitmap
import android.util.Size as PixelSize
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

object  ImageCompressor {
    private const val TAG = "ImageCompressor"

    /**
     * Default bounds handed to Glide's override when maxPixel is null.
     */
    private val IMAGE_MAX_PIXEL = PixelSize(3000, 3000)
    /**
     * Default byte limit, 10,485,760 bytes, which compressImage compares against the encoded byte
     * count.
     */
    private const val IMAGE_MAX_SIZE = 10 * 1024 * 1024
    private const val INTERVAL_QUALITY = 10

    fun compress(
        context: Context,
        imagePath: File,
        maxPixel : PixelSize? = null,
        maxSize : Int? = null,
        callback: OnImageCompressorCallback? = null) {
        // The temp file is created before loading starts.
        val file = FileUtils.createTempFile(context, TAG, "compress", ".jpg")
        val pixel = maxPixel ?: IMAGE_MAX_PIXEL
        val resultSize = maxSize ?: IMAGE_MAX_SIZE
        Glide.with(context).asBitmap().load(imagePath)
            .override(pixel.width, pixel.height)
            .listener(object : RequestListener<Bitmap>{
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean,
                ): Boolean {
                    MainLooper.runOnUiThread { callback?.onFailure(e) }
                    // Returning false lets Glide still notify the target, so the submitted future
                    // completes normally.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    TLogger.debug(TAG, "compress: onResourceReady ${resource.width}x${resource.height}")
                    try {
                        val bs = compressImage(resource, resultSize)
                        file.writeBytes(bs)

                        MainLooper.runOnUiThread { callback?.onSuccess(file) }
                    } catch (e: IOException) {
                        MainLooper.runOnUiThread {  callback?.onFailure(e) }
                    }
                    TLogger.debug(TAG, "compress: onResourceReady ${file.length()}")
                    // Clearing the target releases the bitmap back to Glide once it has been
                    // encoded. The clear is posted to the main handler and uses the application
                    // context.
                    MainLooper.getMainHandler().post { Glide.with(context.applicationContext).clear(target) }
                    return false
                }
            }).submit()
    }

    fun deleteCache(context: Context) {
        FileUtils.clearTempDirectory(context, TAG)
    }

    @Throws(IOException::class)
    private fun compressImage(bitmap: Bitmap, maxSizeMB: Int): ByteArray {
        val baos = ByteArrayOutputStream()

        // Tries qualities 90, 80, …, 10 (nine attempts). reset reuses the buffer so each pass
        // measures only its own output.
        for (i in 90 downTo INTERVAL_QUALITY step INTERVAL_QUALITY) {
            baos.reset()
            val success = bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos)
            if (!success) {
                throw IOException("压缩图片失败")
            }
            // Returns the first, highest quality whose output fits. For example, if 90 gives 12 MB
            // and 80 gives 9 MB, the default limit returns the 80 result.
            if (baos.size() <= maxSizeMB) {
                TLogger.debug(TAG, "compress: compressImage - compress $i")
                return baos.toByteArray()
            }
        }
        // If even quality 10 exceeds the limit, that last, smallest encoding is returned anyway
        // rather than failing.
        return baos.toByteArray()
    }
}
