package com.aliyun.tongyi.voicechatv1.mainchat

import android.Manifest
import android.net.Uri
import android.taobao.windvane.util.DPUtil
import android.util.TypedValue
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.ActivityVoicechatMainV2Binding
import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.kit.utils.SizeUtils
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.permission.PermissionCompatRefuseHelper
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.utils.isImage
import com.aliyun.tongyi.utils.isVideo
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemInputAudioTranscriptionCompleted
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcResponseType
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatUploadDialog
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatUploadDialogParam
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatVM
import com.aliyun.tongyi.voicechatv1.mainchat.voice.SelectItem
import com.aliyun.tongyi.voicechatv1.mainchat.voice.VoiceChatUTTracker
import com.aliyun.ut.tracker.SPM
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

@SPM(value = "5176.28558700", page = "Qwen-App-Page-Voice-Chat")
@Route(path = "/app/voice_chat")
class MainVoiceChatV2Activity : TYBaseVMActivity<ActivityVoicechatMainV2Binding, MainVoiceChatVM>(),
    AppStateListener {
    companion object

    private var isOpenCamera = false

    private var uploadDialog: MainVoiceChatUploadDialog? = null

    /**
     * The permission helper is built on first use, not when the activity is constructed.
     */
    private val recordRequestHelperDelegate = lazy {
        PermissionCompatRefuseHelper.from(driver = this) {
            permissions(Manifest.permission.RECORD_AUDIO)
        }
    }

    // Feeds a fake "ASR transcription completed" event into the conversation controller.
    private fun mockASRCompletedResponseEvent(text: String) {
        // Each fake event gets two fresh UUIDs, so repeated calls never share ids.
        val conversationItem = ConversationItemInputAudioTranscriptionCompleted(
            EnumVoiceChatWebRtcResponseType.CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_COMPLETED.id,
            IdUtils.createUUID(),
            IdUtils.createUUID(),
            text
        )
        convController.mockResponse(JSON.toJSONString(conversationItem))
    }

    private fun onClickDemo() {
        // The dialog is closed before the demo upload is simulated.
        uploadDialog?.dismissInner()

        VoiceChatUTTracker.reportClickPhoneTutorDemo()

        val listener = voiceChatUploadListener
        val caption = "点击电话讲题示例"
        val ossType = EnumUploadMultiModelType.Image
        // The demo goes through the normal upload listener with a start and a success event, using
        // the same caption and Image type. The sub-scene image URL is passed as both URLs. It
        // becomes an empty string when there are no sub-scene params.
        listener.onUploadMediaStart(caption, ossType)
        val subSceneState = getPhoneTutorSubSceneParams()
        val imageUrl = subSceneState?.imageUrl.atLeastEmpty()
        listener.onUploadMediaSuccess(caption, ossType, imageUrl, imageUrl)
    }

    private val recordRequestHelper: PermissionCompatRefuseHelper
        get() {
            return recordRequestHelperDelegate.value
        }

    private suspend fun requestPermission(): Boolean {
        return recordRequestHelper.request()
    }

    fun showUploadDialog(isInterrupt: Boolean) {
        // Only one upload dialog at a time. The onDismiss callback clears this field. If show
        // returns a failure, getOrNull leaves it null, so a later call can try again.
        if (uploadDialog !== null) return

        uploadDialog = MainVoiceChatUploadDialog.show(
            context = this,
            param = MainVoiceChatUploadDialogParam(
                title = if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene) "上传题目"
                else "上传图片",
                items = buildSet {
                    // buildSet keeps insertion order, so the demo entry comes first when it stays
                    // in the set.
                    add(SelectItem.PHONE_TUTOR_DEMO)
                    add(SelectItem.SHOT)
                    add(SelectItem.ALBUM)
                    // The demo entry is only offered in the phone tutor sub-scene
                    if (!voiceChatState.subSceneState.isUnderPhoneTutorSubScene) {
                        remove(SelectItem.PHONE_TUTOR_DEMO)
                    }
                },
                onDismiss = {
                    uploadDialog = null
                },
                onSelectedItem = { item ->
                    when (item) {
                        SelectItem.PHONE_TUTOR_DEMO -> {
                            onClickDemo()
                        }

                        SelectItem.ALBUM -> {
                            tyVoiceChatFragment.trySelectGallery()
                        }

                        SelectItem.SHOT -> {
                            // The flag is set before the capture is started, so it is already true
                            // when the capture flow runs.
                            isOpenCamera = true
                            tyVoiceChatFragment.trySelectCapture()
                        }
                    }

                    VoiceChatUTTracker.reportClickUploadItem(
                        voiceChatState.subSceneState.selectedSubBizSceneBeanCode.atLeastEmpty(),
                        item
                    )
                },
            )
        ).getOrNull()
        VoiceChatUTTracker.reportUploadDialogShow(
            voiceChatState.subSceneState.selectedSubBizSceneBeanCode.atLeastEmpty(),
        )
        // The interrupt only happens after the dialog has been shown or attempted.
        if (isInterrupt) {
            convController.interrupt("点击上传 icon")
        }
    }

    fun updateUploadFileView(voiceChatState: MainVoiceChatState) {
        val uploadState = voiceChatState.fileUploadState
        // The file view shows for every state except Idle.
        binding.uploadedFile.rootView.isVisible = when (uploadState) {
            is FileUploadState.Idle -> false
            else -> true
        }
        val isLoading = uploadState is FileUploadState.Uploading
        // Only Uploading and Success carry a fileBean. For other states the name and icon keep
        // their earlier values.
        val fileBean = (uploadState as? FileUploadState.Uploading)?.fileBean
            ?: (uploadState as? FileUploadState.Success)?.fileBean
        if (fileBean !== null) {
            binding.uploadedFile.tvFileName.text = fileBean.name
            binding.uploadedFile.ivFile.setImageResource(FileTypeUtil.getFileDrawableRes(fileBean.type))
        }
        binding.uploadedFile.temp.isVisible = isLoading
        binding.uploadedFile.fileLoadingView.run {
            when (isLoading) {
                true -> startAnimation()
                else -> stopAnimation()
            }
            isVisible = isLoading
        }
        binding.uploadedFile.tvState.text = when {
            isLoading -> this@MainVoiceChatV2Activity.getString(com.aliyun.tongyi.R.string.conversation_file_state_uploading)
            uploadState is FileUploadState.Success -> buildString {
                append(FileTypeUtil.getFileTypeUpperCase(uploadState.fileBean.type))
                append(' ')
                // A null size is shown as 0 bytes.
                append(SizeUtils.byteCountToDisplaySize(uploadState.fileBean.size?.toLong() ?: 0L))
            }

            else -> ""
        }
    }

    private val voiceChatUploadListener: VoiceChatUploadListener by lazy {
        VoiceChatUploadListener(
            vm = viewModel,
            activity = this,
        )
    }

    /**
     * Video is checked before Image, so a bean matching both is treated as video.
     */
    fun FileBean.mediaType() = when {
        isVideo() -> EnumUploadMultiModelType.Video
        isImage() -> EnumUploadMultiModelType.Image
        else -> EnumUploadMultiModelType.Unknown
    }

    fun cancelUploadFile(reason: String) {
        // The state is reset to Idle before the fragment closes file understanding.
        updateVoiceChatState { it.copy(fileUploadState = FileUploadState.Idle) }
        tyVoiceChatFragment.closeFileUnderstand()
    }

    fun cancelUploadMedia(reason: String) {
        // The state is reset to Idle before the fragment closes media understanding.
        updateVoiceChatState { it.copy(mediaUploadState = MediaUploadState.Idle) }
        tyVoiceChatFragment.closeMediaUnderstand()
    }

    fun loadPicture(uri: Uri?) {
        logD("loadPicture: $uri")
        // Glide.with throws for a destroyed activity, so late callbacks are dropped here.
        if (isFinishing || isDestroyed) {
            return
        }

        // The width is 100dp in pixels. The override uses three quarters of it, a 75dp square. For
        // example, at density 3 the width is 300px and the bitmap is 225x225.
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            resources.displayMetrics
        )
        Glide.with(this)
            .load(uri)
            .placeholder(com.aliyun.tongyi.R.color.c_e2e2f0)
            .error(com.aliyun.tongyi.R.color.c_e2e2f0)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override((width / 4 * 3).toInt(), (width / 4 * 3).toInt())
            .apply(
                RequestOptions().transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(
                            DPUtil.dip2px(4f)
                        )
                    )
                )
            )
            .into(binding.uploadedMedia.reviewPicture)
    }

    fun updateUploadMediaView(voiceChatState: MainVoiceChatState) {
        val uploadState = voiceChatState.mediaUploadState
        val isLoading = uploadState is MediaUploadState.Uploading
        val mediaType = (uploadState as? MediaUploadState.Uploading)?.mediaType
            ?: (uploadState as? MediaUploadState.Success)?.mediaType
        binding.uploadedMedia.root.isVisible = when {
            // In the phone tutor sub-scene the media preview is always hidden, whatever the upload
            // state.
            voiceChatState.subSceneState.isUnderPhoneTutorSubScene -> false
            uploadState != MediaUploadState.Idle -> true
            else -> false
        }
        binding.uploadedMedia.ivLoading.run {
            when (isLoading) {
                true -> startAnimation()
                else -> stopAnimation()
            }
            isVisible = isLoading
        }
        binding.uploadedMedia.ivPlayIcon.run {
            // The play icon needs a finished video upload. The shadow below shows for a video that
            // is still uploading or already uploaded.
            isVisible = when (uploadState) {
                is MediaUploadState.Success -> when (uploadState.mediaType) {
                    EnumUploadMultiModelType.Video -> true
                    else -> false
                }

                else -> false
            }
        }
        binding.uploadedMedia.shadowV.isVisible = when (mediaType) {
            EnumUploadMultiModelType.Video -> true
            else -> false
        }
    }
}
