/*
 * Prepares picked images and videos for upload. It turns LocalMedia entries into FileBean objects,
 * checks a bean's file before sending, and compresses images through a callback-based compressor
 * wrapped as a suspend call. buildFileBeans fills the fields the later steps read: uri for
 * isFileCorrect, and realPath, imageWidth, imageHeight and size for doImageCompress. Failures are
 * reported as delayed toasts on the main looper rather than thrown.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.util

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.TYFileProvider
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.utils.isImage
import com.aliyun.tongyi.utils.isVideo
import com.luck.picture.lib.compress.image.TYImageCompress
import com.luck.picture.lib.compress.image.bean.ImageCompressConfig
import com.luck.picture.lib.compress.image.bean.ImageCompressInputBean
import com.luck.picture.lib.compress.image.bean.ImageCompressOutputBean
import com.luck.picture.lib.compress.image.listener.OnCompressImageListener
import com.luck.picture.lib.compress.video.util.VideoCompressUtil
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.cropStart
import com.luck.picture.lib.entity.cutOrOriginHeight
import com.luck.picture.lib.entity.cutOrOriginWidth
import com.luck.picture.lib.entity.cutOrPath
import com.luck.picture.lib.entity.cutOrRealPath
import com.luck.picture.lib.entity.isChooseOriginalMedia
import com.aliyun.tongyi.utils.MediaFileUtils
import com.aliyun.tongyi.utils.MediaFileUtils.needTrim
import com.aliyun.tongyi.utils.MediaFileUtils.trimDuration

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine

object OSSMediaHelper {

    private const val TAG = "OSSMediaHelper"

    /**
     * Checks run in order and the first failure shows one toast and returns false: null
     * descriptor, video of 41000 ms or more, video over 500 MiB, image over maxImageSize (default
     * 10 MiB), then zero size. A null uri returns false with no toast. For example, a 12 MiB image
     * with the default limit fails the image size check and shows "10".
     */
    fun isFileCorrect(context: Context, fileBean: FileBean, maxImageSize: Long = 10 * 1024 * 1024L): Boolean {
        var fd: ParcelFileDescriptor? = null
        try {
            val uri = fileBean.uri ?: return false
            fd = SystemUtils.sApplication.contentResolver.openFileDescriptor(uri, "r")
            if (fd == null) {
                TLogger.debug(TAG, "isFileCorrect, fd == null")
                context.getString(R.string.upload_file_invalid, if (fileBean.isVideo) "视频" else "图片").run {
                    showUIToast(context, this)
                }
                return false
            } else if (fileBean.isVideo && getDuration(context, uri) >= 41 * 1000L) {
                context.getString(R.string.upload_file_too_long).run {
                    showUIToast(context, this)
                }
                return false
            } else if (fileBean.isVideo && fd.statSize > 500 * 1024 * 1024L) {
                context.getString(R.string.upload_file_too_large_video).run {
                    showUIToast(context, this)
                }
                return false
            } else if (fileBean.isImage && fd.statSize > maxImageSize) {
                // Integer division rounds the shown limit down, so a limit of 5.5 MiB is displayed
                // as "5".
                context.getString(R.string.upload_file_too_large, (maxImageSize / 1024 / 1024).toString(), "图片").run {
                    showUIToast(context, this)
                }
                return false
            } else if (fd.statSize == 0L) {
                TLogger.debug(TAG, "isFileCorrect, fd.statSize == 0")
                context.getString(R.string.upload_file_invalid, if (fileBean.isVideo) "视频" else "图片").run {
                    showUIToast(context, this)
                }
                return false
            }
            fd.close()
        } catch (e: Exception) {
            // Also catches a non-numeric duration from getDuration, which toLong turns into an
            // exception.
            TLogger.debug(TAG, "isFileCorrect, e = ${e.message}")
            context.getString(R.string.upload_file_invalid, if (fileBean.isVideo) "视频" else "图片").run {
                showUIToast(context, this)
            }
            return false
        } finally {
            // Runs on every exit, including the early false returns inside the try.
            fd?.close()
        }
        return true
    }

    /**
     * Posting to the main looper lets callers on any thread show the toast, deferred by 300 ms by
     * default.
     */
    fun showUIToast(context: Context, msg: String, delayMillis: Long = 300) {
        MainLooper.getInstance().postDelayed({
            ToastUtils.showToast(context, msg)
        }, delayMillis)
    }

    private fun getDuration(activity: Context, uri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(activity, uri)
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } finally {
            // Released in finally so the retriever is freed even when setDataSource or parsing
            // throws.
            retriever.release()
        }
    }

    /**
     * Minutes are not capped at 59. For example, 125000 ms gives "02:05", while 3600000 ms gives
     * "60:00".
     */
    fun convertMillisToTimeFormat(millis: Long): String {
        val minutes = millis / 1000 / 60
        val seconds = millis / 1000 % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * A null context yields an empty list and null entries are skipped. An entry that throws while
     * being built is logged and dropped, so the result can be shorter than the input.
     */
    fun buildFileBeans(context: Context?, medias: List<LocalMedia?>?): List<FileBean> {
        if (context == null) return emptyList()
        val list = mutableListOf<FileBean>()
        medias?.forEach {
            if (it == null) return@forEach
            try {
                val bean = FileBean()
                // A path that is already a content URI is kept as is, and a file path is converted
                // through TYFileProvider.
                val uriString = if (it.cutOrPath.startsWith("content://")) it.cutOrPath else TYFileProvider.getUriForPath(it.cutOrPath).toString()
                TLogger.debug(TAG, "buildFileBeanFromMedias, uriString = $uriString, media.cutOrPath = ${it.cutOrPath}")
                bean.uri = Uri.parse(uriString)
                bean.realPath = it.cutOrRealPath
                // Size is stored as text, and doImageCompress parses it back with toLong.
                bean.size = "${it.size}"
                bean.mimeType = it.mimeType
                bean.source = "image_understanding"
                if (PictureMimeType.isHasVideo(it.mimeType)) {
                    val needTrim = it.needTrim()
                    var duration = if (needTrim) it.trimDuration() else it.duration
                    // cropStart is scaled by 1000, so a cropStart of 3 gives a frameStartMs of
                    // 3000. Untrimmed videos start at 0.
                    bean.frameStartMs = (if (it.needTrim()) it.cropStart else 0L) * 1000
                    bean.duration = duration
                    // Compression starts at once on Dispatchers.Main, and the Deferred is kept on
                    // the bean for a later await. It is started only for trimmed videos or videos
                    // over 540p, and is otherwise null.
                    val task = if (needTrim || MediaFileUtils.isVideoOver540p(context, it)) {
                        CoroutineScope(Dispatchers.Main).async {
                            VideoCompressUtil.videoCompress(context, it, needTrim)
                        }
                    } else null
                    bean.videoCompressTask = task
                } else if (PictureMimeType.isHasImage(it.mimeType)) {
                    bean.imageWidth = it.cutOrOriginWidth
                    bean.imageHeight = it.cutOrOriginHeight
                    // Images picked as originals are flagged to skip compression.
                    bean.needImageCompress = !it.isChooseOriginalMedia
                }
                list.add(bean)
            } catch (e: Exception) {
                TLogger.debug("sss", "buildFileBeanFromMedias error", e.message)
            }
        }
        return list
    }

    /**
     * 图片压缩
     */
    @SuppressLint("UnsafeOptInUsageError")
    suspend fun doImageCompress(outerContext: Context?, fileBean: FileBean): ImageCompressOutputBean {
        // Turns the compressor's listener into one suspended result. A null context resumes at
        // once with an error bean, and each listener outcome resumes with a single
        // ImageCompressOutputBean instead of throwing.
        return suspendCancellableCoroutine { continuation ->
            if (outerContext == null) {
                continuation.resume(ImageCompressOutputBean().apply { errorMsg = "context = null" })
                return@suspendCancellableCoroutine
            }
            (TYImageCompress(outerContext)).run {
                buildImageConfig(ImageCompressConfig().apply {
                    // Only one input is passed, so the result lists are read by their first
                    // element.
                    imageInputs = listOf(ImageCompressInputBean().apply {
                        this.originalPath = fileBean.realPath
                        this.originalWidth = fileBean.imageWidth
                        this.originalHeight = fileBean.imageHeight
                        // A null size becomes 0, and non-numeric text would make toLong throw
                        // inside the coroutine.
                        this.originalSize = fileBean.size?.toLong() ?: 0
                    })
                    this.enableSampleCompress = true
                    this.enableMatrixCompress = true
                    this.enableQualityCompress = true
                    this.qualityCompressAsPossible = true
                    this.ignoreCompressSize = 500 * 1024
                    onCompressImageListener = object : OnCompressImageListener {
                        override fun onStart() {
                            TLogger.debug(TAG, "doCompress onStart")
                        }

                        override fun onFinish(successBeans: MutableList<ImageCompressOutputBean>?, failBeans: MutableList<ImageCompressOutputBean>?) {
                            TLogger.debug(TAG, "doCompress onFinish, successSize = ${successBeans?.size}, failSize = ${failBeans?.size}")
                            // Prefers the first success, then the first failure, then a synthetic
                            // error bean when both lists are null or empty.
                            val result =
                                successBeans?.firstOrNull() ?: failBeans?.firstOrNull() ?: ImageCompressOutputBean().apply { errorMsg = "result = null" }
                            continuation.resume(result)
                        }

                        override fun onFail(errorMsg: String?) {
                            TLogger.debug(TAG, "doCompress onFail, errorMsg = $errorMsg")
                            // The failure message is carried on an output bean so callers handle
                            // success and failure through the same type.
                            continuation.resume(ImageCompressOutputBean().apply {
                                this.errorMsg = errorMsg
                            })
                        }
                    }
                }).startCompress()
            }
        }
    }
}
