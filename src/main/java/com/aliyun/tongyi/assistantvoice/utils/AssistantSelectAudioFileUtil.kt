/*
 * Helpers for picking media files: a gallery picker for video, a generic document picker and an
 * audio-only document picker. selectSystemAlbum opens the gallery with size and duration limits.
 * It then checks each returned item again and passes a Uri and file name to the caller's callback.
 * The two document pickers build an ACTION_OPEN_DOCUMENT intent and fire the given
 * ActivityResultLauncher, so the chosen file arrives through that launcher's registered callback.
 * When the context is null, or no activity can handle the intent, nothing is launched and the
 * caller gets no signal.
 */
package com.aliyun.tongyi.assistantvoice.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.kit.utils.TLogger
import com.luck.picture.lib.basic.isHeic
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.bririlin.browser.R

object AssistantSelectAudioFileUtil {

    const val TAG = "AssistantSelectAudioFileUtil"

    /**
     * This is in megabytes. The check in onResult converts it to bytes: 120 * 1024 * 1024 =
     * 125,829,120, which still fits in an Int.
     */
    const val MAX_SIZE_MB = 120

    /**
     * Three minutes in milliseconds, which is 180,000.
     */
    const val MAX_DURATION = 3 * 60 * 1000L

    const val MIN_DURATION = 0L

    /**
     * 选择系统相册文件
     */
    fun selectSystemAlbum(context: Context?, launcher: (Uri, String) -> Unit) {
        // A null context skips everything, so no gallery is opened.
        context?.run {
            TYAlbumLauncher.openVideoGallery(this, MAX_SIZE_MB, MAX_DURATION, MIN_DURATION)
                .isGif(true)
                .isHeic(true)
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(result: ArrayList<LocalMedia?>) {
                        for (media in result) {
                            if (media != null) {
                                // An oversized item shows a toast and ends the whole onResult.
                                // Items after it are skipped, while items before it have already
                                // been sent to the launcher.
                                if (media.size > MAX_SIZE_MB * 1024 * 1024) {
                                    KAliyunUI.showToast(
                                        context,
                                        getString(
                                            R.string.upload_file_too_large_video_with_size,
                                            MAX_SIZE_MB
                                        ),
                                        KAliyunUI.ToastType.WARNING
                                    )
                                    return
                                }
                                try {
                                    // The launcher is called once for each valid item, so a
                                    // multi-item result produces several callbacks.
                                    var uri = Uri.parse(media.path)
                                    uri?.let {
                                        launcher(it, media.fileName)
                                    }
                                } catch (e: Exception) {
                                    // A parse failure only affects the current item: it shows a
                                    // toast, logs, and the loop moves on to the next media.
                                    KAliyunUI.showToast(
                                        context,
                                        getString(
                                            R.string.upload_video_review_failed_tips
                                        ),
                                        KAliyunUI.ToastType.WARNING
                                    )
                                    TLogger.debugAll(
                                        TAG,
                                        "selectSystemAlbum",
                                        e.toString()
                                    )
                                }
                            } else {
                                // A null entry stops processing of every remaining item, just like
                                // the size check does.
                                return
                            }
                        }
                    }

                    // Cancelling the gallery does nothing, and the launcher is not called.
                    override fun onCancel() {

                    }

                })
        }
    }

    fun launchFilePicker(context: Context?, pickFileForResult: ActivityResultLauncher<Intent>) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "*/*"
        }

        // 检查是否有应用可以接收此意图
        if (context != null) {
            if (intent.resolveActivity(context.packageManager) != null) {
                pickFileForResult.launch(intent)
            }
        }
    }

    /**
     * 启动音频文件选择器
     */
    fun launchAudioFilePicker(
        context: Context?,
        pickFileForResult: ActivityResultLauncher<Intent>
    ) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "*/*"
            // 限制可选的文件类型
            val mimeTypes = FileTypeUtil.getSupportSelectAudioMime()
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }

        // 检查是否有应用可以接收此意图
        if (context != null) {
            if (intent.resolveActivity(context.packageManager) != null) {
                pickFileForResult.launch(intent)
            }
        }
    }

}
