/*
 * Relays upload callbacks to the voice chat activity. Each start or success event writes a new
 * media or file upload state into the activity's state, and both kinds of start also interrupt the
 * conversation. The FileBean-based media overrides work out the media type with activity.mediaType
 * and delegate to overloads that take a source label. Uploaded URLs are added to the conversation
 * controller's multi-model buffer, except media URLs in the phone tutor sub-scene. View work is
 * posted to the main looper, and errors cancel whichever upload is not idle.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.net.Uri
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.voicechat.VoiceChatUploadListener
import com.aliyun.tongyi.voicechatv1.mainchat.voice.VoiceChatUTTracker

class MainVoiceChatUploadListener(private val activity: MainVoiceChatV2Activity) : VoiceChatUploadListener {

    override fun onUploadMediaStart(
        fileBean: FileBean,
        uri: Uri,
    ) {
        onUploadMediaStart("真正 Media 上传开始", activity.mediaType(fileBean))
        VoiceChatUTTracker.reportUploadMedia(activity.voiceChatState.subSceneState.selectedSubBizSceneBeanCode.atLeastEmpty())
        // Show the local picture right away
        MainLooper.runOnUiThread {
            activity.loadPicture(uri)
        }
    }

    fun onUploadMediaStart(
        source: String,
        mediaType: EnumUploadMultiModelType,
    ) {
        activity.logD("onUploadMediaStart: source=$source")
        // The state becomes Uploading before the tutor dialog check and the interrupt run.
        activity.updateVoiceChatState { state -> state.copy(mediaUploadState = MediaUploadState.Uploading(mediaType)) }

        activity.showPhoneTutorParseDialogIfNeeded()
        activity.interrupt("Media 上传开始")
    }

    override fun onUploadMediaSuccess(
        fileBean: FileBean,
        sourceUri: Uri,
        url: String,
        thumbnailUrl: String,
    ) {
        onUploadMediaSuccess("真正 Media 上传成功", activity.mediaType(fileBean) , url, thumbnailUrl)
    }

    fun onUploadMediaSuccess(
        source: String,
        mediaType: EnumUploadMultiModelType,
        url: String,
        thumbUrl: String,
    ) {
        activity.logD("onUploadMediaSuccess: source=$source, mediaType=${mediaType.typeName}, url=$url, thumbUrl=$thumbUrl")
        // Success keeps only the thumbnail URL, while the full url goes to the buffer or the tutor
        // query.
        activity.updateVoiceChatState { state -> state.copy(mediaUploadState = MediaUploadState.Success(mediaType, thumbUrl)) }
        if (!activity.voiceChatState.subSceneState.isUnderPhoneTutorSubScene()) {  // 手机辅导子场景下，直接发送Query
            activity.convController.appendMultiModelBuffer(mediaType, url)
        }
        // This runs in both branches, so outside the tutor sub-scene the url is buffered and also
        // passed here.
        activity.sendPhoneTutorQueryIfNeeded(source, "answer_generate", url)
    }

    override fun onUploadFileStart(fileBean: FileBean) {
        activity.updateVoiceChatState { state -> state.copy(fileUploadState = FileUploadState.Uploading(fileBean)) }
        activity.interrupt("上传文件开始")
        // The delete handler is bound again on success, always on the UI thread because it touches
        // a view.
        MainLooper.runOnUiThread {
            activity.binding.uploadedFile.ivDel.onDebounceClick {
                activity.cancelUploadFile("Delete")
            }
        }
    }

    override fun onUploadFileSuccess(fileBean: FileBean) {
        activity.updateVoiceChatState { state -> state.copy(fileUploadState = FileUploadState.Success(fileBean)) }
        activity.logD("onUploadFileSuccess: $fileBean")
        MainLooper.runOnUiThread {
            activity.binding.uploadedFile.ivDel.onDebounceClick {
                activity.cancelUploadFile("Delete")
            }
        }
        // Unlike media, a file URL is buffered whatever the sub-scene.
        activity.convController.appendMultiModelBuffer(EnumUploadMultiModelType.File, fileBean.url.atLeastEmpty())
    }

    override fun onUploadError() {
        // Skipped once the activity is finishing. Only uploads that are not Idle are cancelled, so
        // an error with nothing in flight changes nothing.
        MainLooper.runOnUiThread {
            if (activity.isFinishing) {
                return@runOnUiThread
            }

            if (activity.voiceChatState.mediaUploadState != MediaUploadState.Idle) {
                activity.cancelUploadMedia("Error")
            }
            if (activity.voiceChatState.fileUploadState != FileUploadState.Idle) {
                activity.cancelUploadFile("Error")
            }
        }
    }
}
