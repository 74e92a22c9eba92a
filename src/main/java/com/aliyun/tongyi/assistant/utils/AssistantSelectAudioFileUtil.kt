/*
 * Starts file and video pickers for the assistant and passes the chosen results back to the
 * caller. Two methods build an ACTION_OPEN_DOCUMENT intent and hand it to a caller-owned
 * ActivityResultLauncher, so the picked Uri arrives through that launcher's callback rather than
 * here. The album method opens a video gallery bounded by the size and duration limits held in
 * this object. It then re-checks each returned item's byte size and reports items in order to the
 * caller's lambda, stopping at the first null or oversized one.
 */
package com.aliyun.tongyi.assistant.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.luck.picture.lib.basic.isHeic
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

object AssistantSelectAudioFileUtil {
    const val TAG: String = "AssistantSelectAudioFileUtil"

    const val isFromPanel = "isFromPanel"
    const val isFromAlbum = "isFromAlbum"

    /** 最大视频支持70M */
    const val MAX_SIZE_MB = 70

    /** 最大视频支持60S */
    const val MAX_DURATION: Long = 60000

    /** 最小视频支持0S */
    const val MIN_DURATION: Long = 0

    /**
     * 速读面板文件选择器（不限制文件类型）
     *
     * @param context          上下文，用于启动 Intent
     * @param pickFileForResult 文件选择结果回调
     */
    fun selectSpeedReadPanelFile(context: Context?, pickFileForResult: ActivityResultLauncher<Intent>) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // The wildcard type lets any document be picked, because nothing else narrows it here.
        intent.setType("*/*")

        if (context != null) {
            // Launches only when some app can handle the intent, so a missing picker is skipped
            // silently instead of throwing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                pickFileForResult.launch(intent)
            }
        }
    }

    /**
     * 选择面板文件，仅限支持的音频类型
     *
     * @param context          context
     * @param pickFileForResult result 回调
     */
    fun selectPanelFile(
        context: Context?,
        pickFileForResult: ActivityResultLauncher<Intent>
    ) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.setType("*/*")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, FileTypeUtil.getSupportSelectAudioMime())
        if (context != null) {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                pickFileForResult.launch(intent)
            }
        }
    }

    /**
     * @param context  上下文
     * @param launcher 接收所选视频的 Uri 和文件名
     */
    fun selectSystemAlbum(context: Context?, launcher: (Uri, String) -> Unit) {
        if (context == null) {
            return
        }
        val galleryMedia = TYAlbumLauncher.openVideoGallery(
            context, MAX_SIZE_MB, MAX_DURATION,
            MIN_DURATION
        )
        galleryMedia.isGif(true).isHeic(true).forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(medias: java.util.ArrayList<LocalMedia>) {
                for (media in medias) {
                    if (media == null) {
                        break
                    }
                    // Compares bytes against megabytes converted with Long math, e.g. 70 * 1024 *
                    // 1024 = 73,400,320 bytes.
                    if (media.getSize() > MAX_SIZE_MB.toLong() * 1024 * 1024) {
                        KAliyunUI.showSnackBar(
                            context,
                            context.getString(R.string.upload_file_too_large_video_with_size, MAX_SIZE_MB),
                            KAliyunUI.ToastType.WARNING
                        )
                        // Breaking here means items after an oversized one are never delivered.
                        break
                    }
                    try {
                        // Failures in parsing or in the caller's lambda are caught below and shown
                        // as a warning, then the loop moves on to the next item.
                        val uri: Uri? = Uri.parse(media.getPath())
                        if (uri != null) {
                            val name = media.getFileName()
                            launcher.invoke(uri, name)
                        }
                    } catch (e: Exception) {
                        KAliyunUI.showSnackBar(
                            context,
                            context.getString(R.string.upload_video_review_failed_tips), KAliyunUI.ToastType.WARNING
                        )
                        TLogger.debug(TAG, "selectSystemAlbum", e.toString())
                    }
                }
            }

            // Cancelling the gallery does nothing and never calls the lambda.
            override fun onCancel() {
            }
        })
    }
}
