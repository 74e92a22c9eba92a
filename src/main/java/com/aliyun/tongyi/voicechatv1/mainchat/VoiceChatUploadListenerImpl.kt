/*
 * Passes media and file upload callbacks into MainVoiceChatActivity. Each start or success event
 * records a state update and rebinds the close or delete button, on the UI thread, to a click
 * handler for that stage. Each success also sends the uploaded URL and a type to the conversation
 * controller. Start events also call interrupt with appendMessage. On error, whichever upload
 * state is not Idle is cancelled.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.net.Uri
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.utils.isVideo
import com.aliyun.tongyi.voicechat.VoiceChatUploadListener

internal class VoiceChatUploadListenerImpl(
    private val mainActivity: MainVoiceChatActivity
) : VoiceChatUploadListener {
    override fun onUploadMediaStart(fileBean: FileBean, uri: Uri) {
        mainActivity.updateVoiceChatState(MediaStartStateUpdate(fileBean, uri))
        // The state is recorded before interrupt runs. The preview and close handler are then set
        // on the main thread because they touch binding views.
        mainActivity.interrupt(appendMessage = true)
        val activity = mainActivity
        MainLooper.runOnUiThread {
            activity.loadPicture(uri)
            activity.binding.uploadedMedia.closePicture.onDebounceClick(
                ClosePictureClick(
                    activity
                )
            )
        }
    }

    override fun onUploadMediaSuccess(
        fileBean: FileBean,
        sourceUri: Uri,
        url: String,
        thumbnailUrl: String
    ) {
        mainActivity.updateVoiceChatState(
            MediaSuccessStateUpdate(
                fileBean,
                sourceUri,
                thumbnailUrl,
                url
            )
        )
        mainActivity.logD("onUploadMediaSuccess: $url")
        val activity = mainActivity
        MainLooper.runOnUiThread {
            // Replaces the start-stage close handler, so closing the preview now goes through
            // ClosePictureSuccessClick.
            activity.binding.uploadedMedia.closePicture.onDebounceClick(
                ClosePictureSuccessClick(
                    activity
                )
            )
        }
        // media_type is "video" when fileBean.isVideo() holds and "image" otherwise; plain file
        // uploads send "file" instead.
        mainActivity.convController.updateInfo(
            mapOf(
                "media_url" to url,
                "media_type" to if (fileBean.isVideo()) "video" else "image"
            )
        )
    }

    override fun onUploadFileStart(fileBean: FileBean) {
        mainActivity.updateVoiceChatState(FileStartStateUpdate(fileBean))
        mainActivity.interrupt(appendMessage = true)
        val activity = mainActivity
        MainLooper.runOnUiThread {
            activity.binding.uploadedFile.ivDel.onDebounceClick(FileDeleteStartClick(activity))
        }
    }

    override fun onUploadFileSuccess(fileBean: FileBean) {
        mainActivity.updateVoiceChatState(FileSuccessStateUpdate(fileBean))
        mainActivity.logD("onUploadFileSuccess: $fileBean")
        val activity = mainActivity
        MainLooper.runOnUiThread {
            activity.binding.uploadedFile.ivDel.onDebounceClick(
                FileDeleteSuccessClick(
                    activity
                )
            )
        }
        // The file url passes through atLeastEmpty, so the map gets a String even when the bean's
        // url is null.
        mainActivity.convController.updateInfo(
            mapOf(
                "media_url" to fileBean.url.atLeastEmpty(),
                "media_type" to "file"
            )
        )
    }

    override fun onUploadError() {
        val activity = mainActivity
        MainLooper.runOnUiThread {
            // All cleanup is skipped once the activity is finishing.
            if (activity.isFinishing) return@runOnUiThread
            // Media and file states are checked separately, so an error cancels both uploads, each
            // with reason "Error", when both are in progress.
            if (activity.voiceChatState.mediaUploadState !is MediaUploadState.Idle) {
                activity.cancelUploadMedia("Error")
            }
            if (activity.voiceChatState.fileUploadState !is FileUploadState.Idle) {
                activity.cancelUploadFile("Error")
            }
        }
    }
}
