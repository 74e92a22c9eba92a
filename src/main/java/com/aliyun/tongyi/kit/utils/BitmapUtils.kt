/*
 * Decodes images from files, resources, assets and base64 text into Bitmaps, composes bitmaps on
 * canvases, and re-encodes a bitmap as an in-memory JPEG stream. The sampled decoders use two
 * passes: a bounds-only pass fills outWidth/outHeight, a sample-size helper turns those into
 * inSampleSize, and a second pass decodes the pixels with the same Options. Most methods first
 * copy the shared surgeon flag into a local, and when InstrumentAPI.support accepts it for that
 * method's key string they return its dispatched result instead of running their own body.
 */
package com.aliyun.tongyi.kit.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Base64
import android.util.Size
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sqrt

object BitmapUtils {

    /**
     * Nullable and shared by the whole object, this is read into a local at the top of each
     * instrumented method and only used when InstrumentAPI.support approves it for that method's
     * key.
     */
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    /**
     * Log tag, used when base64 decoding fails.
     */
    private const val TAG = "BitmapUtils"

    /**
     * Runs once, when the object is first initialized, and reports a numeric id through
     * ReportUtil.
     */
    init {
        ReportUtil.addClassCallTime(1169115638)
    }

    /**
     * A null target leaves its ratio at -1 so it never wins; integer division floors, so outWidth
     * 4000 with width 1000 gives 4, while 1999 with width 1000 gives 1 and no downsampling.
     */
    fun calculateSampleSize(options: BitmapFactory.Options, width: Int? = null, height: Int? = null): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf(this, options, width, height)) as Int
        }
        var widthRatio = -1
        var heightRatio = -1
        if (width != null) {
            widthRatio = options.outWidth / width
        }
        if (height != null) {
            heightRatio = options.outHeight / height
        }

        // With both ratios above 1 the larger one wins, so the image is never left bigger than
        // either target; otherwise whichever single ratio exceeds 1 is used, or 1 when neither
        // does.
        return if (widthRatio > 1 && heightRatio > 1) {
            Math.max(widthRatio, heightRatio)
        } else if (widthRatio <= 1) {
            if (heightRatio > 1) heightRatio else 1
        } else {
            widthRatio
        }
    }

    @Throws(IOException::class)
    fun decodeSampledFile(path: String, reqWidth: Int, reqHeight: Int? = null): Bitmap? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf(this, path, reqWidth, reqHeight)) as Bitmap?
        }
        return FileInputStream(path).use { inputStream ->
            val options = BitmapFactory.Options().apply {
                // This pass only fills outWidth/outHeight and returns no bitmap.
                inJustDecodeBounds = true

                BitmapFactory.decodeFileDescriptor(inputStream.fd, null, this)

                inSampleSize = calculateSampleSize(this, reqWidth, reqHeight)

                inJustDecodeBounds = false
            }
            // The same Options, now carrying inSampleSize, drives the real decode.
            BitmapFactory.decodeFileDescriptor(inputStream.fd, null, options)
        }
    }

    @Throws(IOException::class)
    fun decodeFileDownscaled(path: String): Bitmap? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf(this, path)) as Bitmap?
        }
        return FileInputStream(path).use { inputStream ->
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true

                BitmapFactory.decodeFileDescriptor(inputStream.fd, null, this)

                // No minimum side and a pixel cap of 16384: a 4000x3000 image gives an initial
                // size of 28, rounded to 32, so about 125x93 pixels are requested.
                inSampleSize = computePowerOfTwoSampleSize(
                    this, -1, 16384
                )

                inJustDecodeBounds = false
            }
            BitmapFactory.decodeFileDescriptor(inputStream.fd, null, options)
        }
    }

    fun decodeRgb565Resource(context: Context, resId: Int): Bitmap? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf(this, context, resId)) as Bitmap?
        }
        return BitmapFactory.Options().run {
            // RGB_565 has no alpha channel and uses two bytes per pixel, half the memory of
            // ARGB_8888.
            inPreferredConfig = Bitmap.Config.RGB_565
            BitmapFactory.decodeResource(context.resources, resId, this)
        }
    }

    fun decodeSampledResource(context: Context, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf(this, context, resId, reqWidth, reqHeight)) as Bitmap?
        }

        // One Options object carries the bounds from the first decode into the sample size and
        // then into the second decode; only the second call yields a bitmap.
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeResource(context.resources, resId, this)

            inSampleSize = calculateSampleSize(this, reqWidth, reqHeight)

            inJustDecodeBounds = false
            BitmapFactory.decodeResource(context.resources, resId, this)
        }
    }

    @Throws(IOException::class)
    fun decodeSampledFromAssets(context: Context, fileNameInAssets: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`("6", arrayOf(this, context, fileNameInAssets, reqWidth, reqHeight)) as Bitmap?
        }

        return context.assets.open(fileNameInAssets).use { inputStream ->
            BitmapFactory.Options().let { options ->
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(inputStream, null, options)

                options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight)

                // The asset is opened again because the bounds pass has already read the first
                // stream.
                context.assets.open(fileNameInAssets).use { inputStream ->
                    options.inJustDecodeBounds = false
                    BitmapFactory.decodeStream(inputStream, null, options)
                }
            }
        }
    }

    fun decodeBase64(base64Str: String): Bitmap? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon!!.`surgeon$dispatch`("12", arrayOf(this, base64Str)) as Bitmap?
        }

        return try {
            // Only the PNG data-URI prefix is stripped; other prefixes are passed to the decoder
            // as they are.
            val realBase64Str = if(base64Str.startsWith("data:image/png;base64,")) {
                base64Str.substringAfter("data:image/png;base64,")
            } else {
                base64Str
            }
            // Base64.decode throws IllegalArgumentException on malformed input, which the catch
            // below turns into null; bytes that are not an image make decodeByteArray return null
            // without throwing.
            val decodedBytes = Base64.decode(realBase64Str, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        } catch (e: IllegalArgumentException) {
            TLogger.debug(TAG, e.message)
            null
        }
    }


    fun computePowerOfTwoSampleSize(
        options: BitmapFactory.Options,
        minSideLength: Int,
        maxNumOfPixels: Int
    ): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf(this, options, minSideLength, maxNumOfPixels)) as Int
        }

        // Rounds the raw estimate up: sizes up to 8 go to the next power of two (3 becomes 4, 8
        // stays 8), larger ones to the next multiple of 8 (10 becomes 16, 28 becomes 32).
        val initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels)

        return if (initialSize <= 8) {
            var roundedSize = 1
            while (roundedSize < initialSize) {
                roundedSize = roundedSize shl 1
            }
            roundedSize
        } else (initialSize + 7) / 8 * 8
    }


    private fun computeInitialSampleSize(
        options: BitmapFactory.Options,
        minSideLength: Int,
        maxNumOfPixels: Int
    ): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`("8", arrayOf(this, options, minSideLength, maxNumOfPixels)) as Int
        }

        // -1 in either limit means that limit is ignored.
        val w = options.outWidth.toDouble()
        val h = options.outHeight.toDouble()
        // lowerBound is the smallest factor that brings w*h under maxNumOfPixels, e.g.
        // ceil(sqrt(12,000,000 / 16384)) = ceil(27.06) = 28.
        val lowerBound =
            if (maxNumOfPixels == -1) 1 else ceil(sqrt(w * h / maxNumOfPixels)).toInt()
        // upperBound is the largest factor that still keeps both sides at least minSideLength, or
        // 128 when no minimum is given.
        val upperBound =
            if (minSideLength == -1) 128 else min(floor(w / minSideLength), floor(h / minSideLength))
                .toInt()
        return when {
            // If the two limits conflict, the pixel cap wins over the minimum side.
            upperBound < lowerBound -> {
                lowerBound
            }

            maxNumOfPixels == -1 && minSideLength == -1 -> {
                1
            }

            // With only a pixel cap, the cap's factor is used; with a minimum side, the upper
            // bound is used.
            minSideLength == -1 -> {
                lowerBound
            }

            else -> {
                upperBound
            }
        }
    }

    fun getImageSize(imageFile: File): Size? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            return surgeon!!.`surgeon$dispatch`("11", arrayOf(this, imageFile)) as Size?
        }

        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            // Bounds-only decode: no pixels are allocated, and outWidth/outHeight stay at -1 if
            // the file cannot be read as an image.
            BitmapFactory.decodeFile(imageFile.absolutePath, this)
        }

        // A non-positive dimension means the bounds decode failed, so null is returned.
        return if (options.outWidth > 0 && options.outHeight > 0) {
            Size(options.outWidth, options.outHeight)
        } else {
            null
        }
    }

    fun concatenateBitmaps(
        bitmaps: List<Bitmap>,
        spacing: Int = 0,
        sidePadding: Int = 0,
        topPadding: Int = 0,
        bottomPadding: Int = 0,
        centered: Boolean = true,
        backgroundColor: Int = 0
    ): Bitmap? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            return surgeon!!.`surgeon$dispatch`(
                "13", arrayOf(this, bitmaps, spacing, sidePadding, topPadding, bottomPadding, centered, backgroundColor)) as Bitmap?
        }

        // An empty list returns null before any canvas work.
        if (bitmaps.isEmpty()) return null

        return try {
            // 计算最终尺寸
            val totalHeight = bitmaps.sumOf {
                it.height
            } + spacing * (bitmaps.size - 1) +
                    topPadding + bottomPadding
            val maxWidth = bitmaps.maxOfOrNull { it.width } ?: 0
            val totalWidth = maxWidth + sidePadding * 2

            // 创建目标Bitmap
            val result = Bitmap.createBitmap(
                totalWidth,
                totalHeight,
                Bitmap.Config.ARGB_8888
            )

            Canvas(result).apply {
                // 填充背景
                drawColor(backgroundColor)

                // 绘制图片
                var currentY = topPadding.toFloat()

                bitmaps.forEachIndexed { i, bitmap ->
                    val xOffset = when {
                        // The centering offset uses integer division over the full width, padding
                        // included. Without centering, every bitmap starts at x = sidePadding.
                        centered -> ((totalWidth - bitmap.width) / 2).toFloat()
                        else -> sidePadding.toFloat()
                    }

                    // A null Paint draws the bitmap unscaled at its own size.
                    drawBitmap(bitmap, xOffset, currentY, null)
                    // Spacing is added only between bitmaps, never after the last one, which
                    // matches the spacing * (size - 1) term in the height.
                    currentY += bitmap.height + if(i < bitmaps.size - 1)
                        spacing.toFloat() else 0f
                }
            }
            result
        } catch (e: Exception) {
            null
        }
    }

    fun drawOnBackground(bitmap: Bitmap, backgroundColor: Int): Bitmap {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", arrayOf(this, bitmap, backgroundColor)) as Bitmap
        }

        // The copy has the source's size but is always ARGB_8888, whatever the source's config.
        val result = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        // Filling first and drawing second means the background shows through every transparent or
        // partly transparent pixel of the source.
        val canvas = Canvas(result)

        canvas.apply {
            // 填充背景颜色
            drawColor(backgroundColor)

            // 绘制图片
            drawBitmap(bitmap, 0f, 0f, null)
        }

        return result
    }

    fun bitmapToInputStream(bitmap: Bitmap): InputStream {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", arrayOf(this, bitmap)) as InputStream
        }

        val outputStream = ByteArrayOutputStream()
        // The whole JPEG at quality 90 is held in memory; any alpha is lost because JPEG has no
        // transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
        val inputStream: InputStream = ByteArrayInputStream(outputStream.toByteArray())
        // Closing a ByteArrayOutputStream has no effect, and its bytes were already copied by
        // toByteArray.
        outputStream.close()
        return inputStream
    }


    /** The bitmap of a base64 image, as decodeBase64 reads it. */
    fun decodeBase64ToBitmap(base64Str: String): Bitmap? = decodeBase64(base64Str)
}
