/*
 * Compresses a batch of image files on a background thread and reports start, failure and finish
 * to a listener on the main thread. A caller stores an ImageCompressConfig with buildImageConfig
 * and then calls startCompress, which checks the inputs and the output directory, posts onStart
 * and hands compressImages to a worker thread. Each image goes through orientation lookup, sampled
 * decode, matrix scaling, quality encoding into a byte stream and a file write, with one tracing
 * span per stage chained to the span before it and timings gathered in an
 * ImageCompressPerformance. An image that fails a stage is added to a failure list and the loop
 * moves to the next image; both lists are posted together once the batch ends. compressConfig is
 * the state both threads read, and the worker may write a default output directory back into it.
 */
package com.luck.picture.lib.compress.image

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.SpanStatus
import com.luck.picture.lib.compress.image.bean.ImageCompressConfig
import com.luck.picture.lib.compress.image.bean.ImageCompressOutputBean
import com.luck.picture.lib.compress.image.bean.ImageCompressPerformance
import com.luck.picture.lib.compress.image.util.ImageCompressTracer
import com.luck.picture.lib.compress.image.util.ImageCompressUtil
import com.luck.picture.lib.compress.image.util.ImageHandleUtil
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Holds one config at a time and can be reused by calling buildImageConfig again; the Context is
 * only used to supply filesDir as the default output directory.
 */
class TYImageCompress(private val context: Context) {

    companion object {
        private const val TAG = "TYImageCompress"
    }

    /**
     * Null until buildImageConfig is called; compressImages reads it again for every image instead
     * of copying it, so replacing it while a batch runs changes the settings used for the
     * remaining images.
     */
    private var compressConfig: ImageCompressConfig? = null

    /**
     * Bound to the main looper and used only through post, so every listener callback runs on the
     * UI thread whichever thread raised it; handleMessage adds nothing to the base class.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * Returns this so setup can be chained, for example
     * TYImageCompress(context).buildImageConfig(config).startCompress().
     */
    fun buildImageConfig(config: ImageCompressConfig): TYImageCompress {
        this.compressConfig = config
        return this
    }

    /**
     * Validation runs on the calling thread and only the per-image work goes to the worker.
     * onStart is posted before the worker is scheduled, and onFinish is posted later through the
     * same main-thread queue, so the listener sees onStart first.
     */
    fun startCompress() {
        this.compressConfig?.run {
            this.imageInputs.run {
                // A null or empty input list stops here, so the worker is never started and
                // onStart is never posted.
                if (this.isNullOrEmpty()) {
                    onCompressFailForUIThread("imageInputs isNullOrEmpty")
                    return
                }
            }
            val outputDir = this.outputDir
            // A null or empty outputDir is allowed here because the worker later falls back to
            // context.filesDir; a non-empty path must already exist as a directory, since
            // isDirectory is false for a missing path.
            if (!outputDir.isNullOrEmpty()) {
                val outputDirFile = File(outputDir)
                if (!outputDirFile.isDirectory) {
                    onCompressFailForUIThread("outputDir is not a directory")
                    return
                }
            }
            onCompressStartForUIThread()
            TLogger.debug(TAG, "startCompressForSingle")
            for (imagePath in this.imageInputs.orEmpty()) {
                TLogger.debug(TAG, "imagePath: $imagePath")
            }
            // compressImages posts onFinish itself when its loop ends, so nothing after this call
            // waits for the result.
            ThreadPoolUtil.runOnSubThread {
                compressImages()
            }
        } ?: run {
            onCompressFailForUIThread("compressConfig is null")
        }
    }

    /**
     * Like the fail and finish helpers, this posts nothing when compressConfig is null and skips
     * the callback when the listener is null; the log line is still written on the calling thread.
     */
    private fun onCompressStartForUIThread() {
        TLogger.debug(TAG, "onCompressStartForUIThread")
        this.compressConfig?.run {
            handler.post {
                this.onCompressImageListener.run {
                    this?.onStart()
                }
            }
        }
    }

    /**
     * errorMsg is passed to onFail unchanged, null included; this is called from the caller's
     * thread before the worker starts.
     */
    private fun onCompressFailForUIThread(errorMsg: String?) {
        TLogger.debug(TAG, "onCompressFailForUIThread, errorMsg = $errorMsg")
        this.compressConfig?.run {
            handler.post {
                this.onCompressImageListener.run {
                    this?.onFail(errorMsg)
                }
            }
        }
    }

    /**
     * The lists are handed to the listener by reference. compressImages creates new lists for each
     * run and returns right after this call, so the worker never changes them after they are
     * posted.
     */
    private fun onCompressFinishForUIThread(
        successCompressImages: MutableList<ImageCompressOutputBean>?,
        failCompressImages: MutableList<ImageCompressOutputBean>?
    ) {
        TLogger.debug(
            TAG,
            "onCompressFinishForUIThread, successSize = " + successCompressImages?.size + ", failSize = " + failCompressImages?.size
        )
        this.compressConfig?.run {
            handler.post {
                this.onCompressImageListener.run {
                    this?.onFinish(successCompressImages, failCompressImages)
                }
            }
        }
    }

    /**
     * Each input that doesn't throw ends up in exactly one of the two lists. Every failure branch
     * adds one entry, closes the current stage's span with an error and continues, and a success
     * entry is added only after the output file exists on disk. Images skipped by
     * ignoreCompressSize get no spans or performance record.
     */
    private fun compressImages() {
        val successCompressImages: MutableList<ImageCompressOutputBean> = ArrayList()
        val failCompressImages: MutableList<ImageCompressOutputBean> = ArrayList()
        // This is let rather than ?.let, so a null list also reaches isNullOrEmpty; return@let
        // skips the loop, and onFinish is then posted with two empty lists.
        this.compressConfig?.imageInputs.let {
            if (it.isNullOrEmpty()) {
                return@let
            }
            for (imageInput in it) {
                // The skip is active only when ignoreCompressSize is above 0, and it compares the
                // caller-supplied originalSize, not the file length. With ignoreCompressSize
                // 102400, a 50000-byte input is recorded as a failure and a 200000-byte input
                // continues. Elvis binds tighter than <, so the right side is ignoreCompressSize
                // ?: 0.
                if ((compressConfig?.ignoreCompressSize ?: 0) > 0 && imageInput.originalSize < compressConfig?.ignoreCompressSize ?: 0) {
                    val compressOutputModel = ImageCompressOutputBean()
                    compressOutputModel.errorImagePath = imageInput.originalPath ?: ""
                    compressOutputModel.errorMsg =
                        "ignoreCompressSize, imageSize: ${imageInput.originalSize}, ignoreCompressSize: ${compressConfig?.ignoreCompressSize ?: 0}"
                    failCompressImages.add(compressOutputModel)
                    TLogger.debug(TAG, "ignoreCompressSize")
                    continue
                }
                val originalImagePath = imageInput.originalPath
                // One performance record per image collects the start and end times of every
                // stage, and it is logged only when the image succeeds.
                val compressPerformance = ImageCompressPerformance()
                compressPerformance.compressStartTime = System.currentTimeMillis()
                compressPerformance.compressFilePath = imageInput.originalPath ?: ""
                compressPerformance.originalFileSize = imageInput.originalSize
                compressPerformance.originalWidth = imageInput.originalWidth
                compressPerformance.originalHeight = imageInput.originalHeight
                val imageSize = mutableMapOf("originalPath" to originalImagePath)
                imageSize["originalWidth"] = imageInput.originalWidth.toString()
                imageSize["originalHeight"] = imageInput.originalHeight.toString()
                imageSize["originalSize"] = imageInput.originalSize.toString()
                // The start span carries the original size attributes and ends at once; it exists
                // to mark the start and to be the parent of the check span. Each later span is
                // built with the previous span and ends before the next one is built.
                val compressSpan = ImageCompressTracer.buildStartCompressSpan(imageSize)
                compressSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                compressSpan.end()
                val checkSpan = ImageCompressTracer.buildLegalCheckSpan(
                    mapOf("originalPath" to originalImagePath),
                    compressSpan
                )
                // Unlike the ignoreCompressSize branch, which stores "" for a null path, this
                // stores the path as it is, so errorImagePath can be null here.
                if (originalImagePath.isNullOrEmpty()) {
                    val compressOutputModel = ImageCompressOutputBean()
                    compressOutputModel.errorImagePath = originalImagePath
                    compressOutputModel.errorMsg = "imagePath is empty"
                    failCompressImages.add(compressOutputModel)
                    checkSpan.setStatus(SpanStatus.SpanStatusCode.error, "imagePath is empty")
                    checkSpan.end()
                    continue
                }
                val originalFile = File(originalImagePath)
                // length() gives 0 for a missing file; the value is only logged, and the rate and
                // quality branch later use the input's originalSize instead.
                val originalFileSize = originalFile.length()
                TLogger.debug(TAG, "originalFileSize: $originalFileSize")
                // isFile is already false for a missing path, so this check also rejects
                // directories and anything else that is not a regular file.
                if (!originalFile.isFile || !originalFile.exists()) {
                    val compressOutputModel = ImageCompressOutputBean()
                    compressOutputModel.errorImagePath = originalImagePath
                    compressOutputModel.errorMsg = "imagePath is not a file or not exists"
                    failCompressImages.add(compressOutputModel)
                    checkSpan.setStatus(
                        SpanStatus.SpanStatusCode.error,
                        "imagePath is not a file or not exists"
                    )
                    checkSpan.end()
                    continue
                }
                checkSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                checkSpan.end()
                //获取图片方向
                val calculateSpan = ImageCompressTracer.buildCalculateSpan(
                    mapOf("originalPath" to originalImagePath),
                    checkSpan
                )
                compressPerformance.calculateStartTime = System.currentTimeMillis()
                // The rotation is read from the original file before decoding and is not applied
                // to the sampled or scaled bitmaps here; it is passed to the quality stage.
                val bitmapDegree: Int = ImageHandleUtil.getBitmapDegree(originalImagePath)
                compressPerformance.calculateEndTime = System.currentTimeMillis()
                TLogger.debug(TAG, "bitmapDegree: $bitmapDegree")
                TYTracerHelper.setAttributeMap(
                    calculateSpan,
                    mapOf("bitmapDegree" to bitmapDegree.toString())
                )
                calculateSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                calculateSpan.end()
                val sampleCompressSpan = ImageCompressTracer.buildSampleCompressSpan(
                    mapOf("originalPath" to originalImagePath),
                    calculateSpan
                )
                compressPerformance.sampleCompressStartTime = System.currentTimeMillis()
                // Decodes the image from its path using the config's limits; a null result means
                // the decode failed, and the failure message points at file permission as a likely
                // cause.
                val sampleBitmap = ImageCompressUtil.compressBySample(
                    originalImagePath,
                    compressConfig
                )
                compressPerformance.sampleCompressEndTime = System.currentTimeMillis()
                TLogger.debug(TAG, "sampleBitmapSize: ${sampleBitmap?.byteCount}")
                if (sampleBitmap == null) {
                    val compressOutputModel = ImageCompressOutputBean()
                    compressOutputModel.errorImagePath = originalImagePath
                    compressOutputModel.errorMsg =
                        "compressBySampleSize bitmap is null, check file permission"
                    failCompressImages.add(compressOutputModel)
                    sampleCompressSpan.setStatus(
                        SpanStatus.SpanStatusCode.error,
                        "compressBySampleSize bitmap is null"
                    )
                    sampleCompressSpan.end()
                    continue
                }
                val sampleBitmapWidth = sampleBitmap.width
                val sampleBitmapHeight = sampleBitmap.height
                compressPerformance.sampleResizeWidth = sampleBitmapWidth
                compressPerformance.sampleResizeHeight = sampleBitmapHeight
                TYTracerHelper.setAttributeMap(
                    sampleCompressSpan, mapOf(
                        "sampleBitmapSize" to sampleBitmap.byteCount.toString(),
                        "sampleResizeWidth" to sampleBitmapWidth.toString(),
                        "sampleResizeHeight" to sampleBitmapHeight.toString()
                    )
                )
                sampleCompressSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                sampleCompressSpan.end()
                val matrixCompressSpan = ImageCompressTracer.buildMatrixCompressSpan(
                    mapOf("originalPath" to originalImagePath),
                    sampleCompressSpan
                )
                compressPerformance.matrixCompressStartTime = System.currentTimeMillis()
                // Scales the sampled bitmap. Its width and height become compressWidth and
                // compressHeight in the success entry, so the reported dimensions come from this
                // bitmap and not from reading the written file.
                val matrixBitmap = ImageCompressUtil.compressByMatrix(
                    sampleBitmap,
                    compressConfig
                )
                compressPerformance.matrixCompressEndTime = System.currentTimeMillis()
                TLogger.debug(TAG, "matrixBitmapSize: ${matrixBitmap?.byteCount}")
                if (matrixBitmap == null) {
                    val compressOutputModel = ImageCompressOutputBean()
                    compressOutputModel.errorImagePath = originalImagePath
                    compressOutputModel.errorMsg = "compressByMatrix bitmap is null"
                    failCompressImages.add(compressOutputModel)
                    matrixCompressSpan.setStatus(
                        SpanStatus.SpanStatusCode.error,
                        "compressByMatrix bitmap is null"
                    )
                    matrixCompressSpan.end()
                    continue
                }
                val matrixBitmapWidth = matrixBitmap.width
                val matrixBitmapHeight = matrixBitmap.height
                compressPerformance.matrixResizeWidth = matrixBitmapWidth
                compressPerformance.matrixResizeHeight = matrixBitmapHeight
                TYTracerHelper.setAttributeMap(
                    matrixCompressSpan, mapOf(
                        "matrixBitmapSize" to matrixBitmap.byteCount.toString(),
                        "matrixResizeWidth" to matrixBitmapWidth.toString(),
                        "matrixResizeHeight" to matrixBitmapHeight.toString()
                    )
                )
                matrixCompressSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                matrixCompressSpan.end()
                val qualityCompressSpan = ImageCompressTracer.buildQualityCompressSpan(
                    mapOf("originalPath" to originalImagePath),
                    matrixCompressSpan
                )
                compressPerformance.qualityCompressStartTime = System.currentTimeMillis()
                // files above 5 MB use dynamic quality, smaller ones a fixed quality of 80
                val bos: ByteArrayOutputStream? = if (imageInput.originalSize > 5242880L) {
                    ImageCompressUtil.dynamicCompressByQualityForByteArray(matrixBitmap, bitmapDegree, compressConfig, compressPerformance)
                } else {
                    ImageCompressUtil.fixCompressByQualityForByteArray(matrixBitmap, bitmapDegree, 80, compressConfig, compressPerformance)
                }
                compressPerformance.qualityCompressEndTime = System.currentTimeMillis()
                // A null stream means encoding failed, and the file stage is never reached for
                // this image.
                if (bos == null) {
                    val compressOutputModel = ImageCompressOutputBean()
                    compressOutputModel.errorImagePath = originalImagePath
                    compressOutputModel.errorMsg = "baos is null"
                    failCompressImages.add(compressOutputModel)
                    qualityCompressSpan.setStatus(SpanStatus.SpanStatusCode.error, "baos is null")
                    qualityCompressSpan.end()
                    continue
                }
                TYTracerHelper.setAttributeMap(
                    qualityCompressSpan,
                    mapOf("baosSize" to bos.size().toString())
                )
                qualityCompressSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                qualityCompressSpan.end()
                val fileOutputSpan = ImageCompressTracer.buildFileOutputSpan(
                    mapOf("originalPath" to originalImagePath),
                    qualityCompressSpan
                )
                // The fallback is written into the shared config from the worker thread, so later
                // images in this batch and later runs with the same config use filesDir without
                // checking again.
                if (compressConfig?.outputDir.isNullOrEmpty()) {
                    compressConfig?.outputDir = context.filesDir.absolutePath
                }
                val outputDir = compressConfig?.outputDir
                TLogger.debug(TAG, "outputDir: $outputDir")
                if (outputDir.isNullOrEmpty()) {
                    val compressOutputModel = ImageCompressOutputBean()
                    compressOutputModel.errorImagePath = originalImagePath
                    compressOutputModel.errorMsg = "outputDir isNullOrEmpty"
                    failCompressImages.add(compressOutputModel)
                    fileOutputSpan.setStatus(
                        SpanStatus.SpanStatusCode.error,
                        "outputDir isNullOrEmpty"
                    )
                    fileOutputSpan.end()
                    continue
                }
                compressPerformance.fileOutputStartTime = System.currentTimeMillis()
                //保存文件写入本地
                val outputDirFile = File(outputDir)
                // The result of mkdirs is ignored; the check after saveBitmap is what catches a
                // failed write.
                if (!outputDirFile.exists()) {
                    outputDirFile.mkdirs()
                }
                // The target path comes from getCompressOutputPath with the config, not from
                // outputDirFile or the input file name.
                val compressOutputFile = ImageCompressUtil.saveBitmap(
                    bos,
                    ImageCompressUtil.getCompressOutputPath(compressConfig)
                )
                compressPerformance.fileOutputEndTime = System.currentTimeMillis()
                // A null file and a file missing after the write are treated the same, and both
                // skip the success entry.
                if (compressOutputFile == null || !compressOutputFile.exists()) {
                    val compressOutputModel = ImageCompressOutputBean()
                    compressOutputModel.errorImagePath = originalImagePath
                    compressOutputModel.errorMsg = "file is null or not exists"
                    failCompressImages.add(compressOutputModel)
                    fileOutputSpan.setStatus(
                        SpanStatus.SpanStatusCode.error,
                        "file is null or not exists"
                    )
                    fileOutputSpan.end()
                    continue
                }
                val compressOutputPath = compressOutputFile.absolutePath
                val successCompressModel = ImageCompressOutputBean()
                successCompressModel.compressPath = compressOutputPath
                successCompressModel.compressWidth = matrixBitmapWidth
                successCompressModel.compressHeight = matrixBitmapHeight
                successCompressModel.compressSize = compressOutputFile.length()
                //压缩率
                val compressRate =
                    (imageInput.originalSize - compressOutputFile.length()) * 1.0f / imageInput.originalSize.coerceAtLeast(1L)
                compressPerformance.fileCompressRate = compressRate
                compressPerformance.compressFileSize = compressOutputFile.length()
                successCompressImages.add(successCompressModel)
                TYTracerHelper.setAttributeMap(
                    fileOutputSpan, mapOf(
                        "fileSize" to compressOutputFile.length().toString(),
                        "compressRate" to compressRate.toString()
                    )
                )
                fileOutputSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                fileOutputSpan.end()
                // compressEndTime is only set on this success path, so the total time logged next
                // covers the whole pipeline for an image that got through every stage.
                compressPerformance.compressEndTime = System.currentTimeMillis()
                logWithImageCompressPerformance(compressPerformance)
            }
        }
        // Posted exactly once per run, after the loop, even when there were no inputs or every
        // image failed.
        onCompressFinishForUIThread(successCompressImages, failCompressImages)
    }

    /**
     * Each total is an end time minus a start time that compressImages recorded for the same
     * image, and everything is logged under the record's own tag. Every stage time is set before
     * this is called, because it runs only for successful images.
     */
    private fun logWithImageCompressPerformance(imageCompressPerformance: ImageCompressPerformance) {
        TLogger.debug(imageCompressPerformance.tag, "-----------compressFilePath: ${imageCompressPerformance.compressFilePath}")
        TLogger.debug(imageCompressPerformance.tag, "originalFileSize: ${imageCompressPerformance.originalFileSize}, ${imageCompressPerformance.originalWidth}x${imageCompressPerformance.originalHeight}")
        TLogger.debug(imageCompressPerformance.tag, "compressTotalTime: ${imageCompressPerformance.compressEndTime - imageCompressPerformance.compressStartTime}")
        TLogger.debug(imageCompressPerformance.tag, "calculateTotalTime: ${imageCompressPerformance.calculateEndTime - imageCompressPerformance.calculateStartTime}")
        TLogger.debug(imageCompressPerformance.tag, "sampleCompressTotalTime: ${imageCompressPerformance.sampleCompressEndTime - imageCompressPerformance.sampleCompressStartTime}")
        TLogger.debug(imageCompressPerformance.tag, "sampleCompressSize: ${imageCompressPerformance.sampleResizeWidth}x${imageCompressPerformance.sampleResizeHeight}")
        TLogger.debug(imageCompressPerformance.tag, "matrixCompressTotalTime: ${imageCompressPerformance.matrixCompressEndTime - imageCompressPerformance.matrixCompressStartTime}")
        TLogger.debug(imageCompressPerformance.tag, "matrixCompressSize: ${imageCompressPerformance.matrixResizeWidth}x${imageCompressPerformance.matrixResizeHeight}")
        TLogger.debug(imageCompressPerformance.tag, "qualityCompressTotalTime: ${imageCompressPerformance.qualityCompressEndTime - imageCompressPerformance.qualityCompressStartTime}")
        TLogger.debug(imageCompressPerformance.tag, "qualityCompressCount: ${imageCompressPerformance.qualityCount}, qualityCompressRate: ${imageCompressPerformance.qualityRate}")
        TLogger.debug(imageCompressPerformance.tag, "fileOutputTotalTime: ${imageCompressPerformance.fileOutputEndTime - imageCompressPerformance.fileOutputStartTime}")
        TLogger.debug(imageCompressPerformance.tag, "fileCompressSize: ${imageCompressPerformance.compressFileSize}, fileCompressRate: ${imageCompressPerformance.fileCompressRate}")
    }
}
