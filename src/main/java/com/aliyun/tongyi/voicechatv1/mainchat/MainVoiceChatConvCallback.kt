/*
 * Relays conversation controller events to the activity. Session start and finish start and stop
 * the call service and update the avatar state, errors are handled in a coroutine on the
 * activity's lifecycle scope, and a reloaded config refreshes the sub-scene list and selection.
 * Caption events are serialized to JSON and posted as sticky JS events. A finished speaking-detail
 * caption also picks up a successful media or file upload as its attachment and updates that
 * upload state. Several overrides only call the interface defaults.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.lifecycleScope

import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatConvResponse
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatConvCallback
import com.aliyun.tongyi.voicechatv1.controller.caption.Attachment
import com.aliyun.tongyi.voicechatv1.controller.caption.EnumVoiceChatCaptionEventType
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.google.gson.JsonObject

import java.util.ArrayList

import kotlin.Result

import kotlinx.coroutines.launch

/**
 * 会话回调
 */
class MainVoiceChatConvCallback(private val activity: MainVoiceChatV2Activity) :
    IVoiceChatConvCallback {

    override fun onSessionStart() {
        super.onSessionStart()
        //通话记时开始
        activity.startVoiceChatService()

        //会话开始时按需发送 phone tutor 查询
        activity.sendPhoneTutorQueryOnSessionStartIfNeeded()
    }

    override fun onSessionFinish() {
        super.onSessionFinish()
        //关闭会话
        activity.updateVoiceChatState(ClearSessionFinishAvatarUpdate)
        //通话记时关闭
        activity.stopService()
    }

    override fun onConvStateChanged(
        old: VoiceChatConvState,
        state: VoiceChatConvState
    ) {
        super.onConvStateChanged(old, state)
        // Only a change into Responding dismisses the phone tutor parse dialog, and every other
        // state leaves it as it is.
        if (state is VoiceChatConvState.Responding) {
            activity.dismissPhoneTutorParseDialog("AI 开始说")
        }
    }

    override fun onError(errorType: EnumVoiceChatErrorType) {
        // Error handling runs as a coroutine on the lifecycle scope, so it does not run if that
        // scope is already cancelled, and any exception it throws goes to the activity's exception
        // handler.
        activity.lifecycleScope.launch(activity.coroutineExceptionHandler) {
            handleVoiceChatError(errorType, activity)
        }
    }

    @WorkerThread
    override fun onIdleDurationSeconds(seconds: Int) {
        super.onIdleDurationSeconds(seconds)
    }

    @Deprecated("旧版协议，新增场景无需再实现此接口方法")
    @MainThread
    override fun onConvResponseReceived(response: VoiceChatConvResponse) {
        super.onConvResponseReceived(response)
    }

    @MainThread
    override fun onReloadConfig(configResult: Any) {
        // A failed or null config result is ignored, so the current sub-scene list and selection
        // stay as they are. The controller hands a Result<VoiceChatConfig> in.
        val config = (configResult as? Result<*>)?.getOrNull() as? VoiceChatConfig ?: return
        activity.logD("onReloadConfig")
        // The list is copied into a new ArrayList. It is null when any link in the config chain is
        // null, and that null is still passed to updateSubSceneList.
        val subSceneItemBeanList: ArrayList<VoiceChatSubSceneItemBean>? =
            config.global?.userConfig?.subSceneList?.let { ArrayList(it) }
        activity.updateSubSceneList(subSceneItemBeanList)
        activity.updateSelectSceneAndAvatarState(
            "onReloadConfig",
            config = config
        )
    }

    override fun onMicSoundLevel(level: Int) {
        //显示音波
        activity.renderOnRecordSoundLevel(level)
    }

    override fun onCaptionEvent(event: VoiceChatCaptionEvent) {
        var attachment: Attachment? = null
        var newEvent: VoiceChatCaptionEvent = event
        // Only a finished speaking-detail caption gets an attachment, and partial captions and
        // other event types are posted unchanged.
        if (newEvent.eventType == EnumVoiceChatCaptionEventType.SPEAKING_DETAIL.id
            && newEvent.finished
        ) {
            //添加多模态内容
            val mediaUploadState = activity.voiceChatState.mediaUploadState
            if (mediaUploadState is MediaUploadState.Success) {
                attachment = Attachment(
                    type = if (mediaUploadState.mediaType == EnumUploadMultiModelType.Video) "video" else "image",
                    thumbUrl = mediaUploadState.thumbnailUrl
                )
                activity.updateVoiceChatState(AttachMediaFileInfoMediaIdleUpdate)
            }

            //添加文件
            val fileUploadState = activity.voiceChatState.fileUploadState
            // The file is checked after the media, so if both succeeded the file attachment
            // replaces the media one, though both state updates still run.
            if (fileUploadState is FileUploadState.Success) {
                attachment = Attachment(
                    type = "file",
                    fileName = fileUploadState.fileBean.name,
                    fileType = fileUploadState.fileBean.type,
                    fileSize = fileUploadState.fileBean.size,
                    fileUrl = fileUploadState.fileBean.url
                )
                activity.updateVoiceChatState(AttachMediaFileInfoFileIdleUpdate)
            }
            // The attachment goes onto a copy, so the incoming event is left unchanged.
            attachment?.let {
                newEvent = event.copy(attachment = it)
            }
        }

        //渲染字幕
        val dataString = activity.gson.toJson(newEvent);
        activity.postStickyJSEvent("TYVoiceChatEvent.onChatEventChange", dataString);
    }

    override fun onBizMessage(bizPayload: JsonObject?) {
        activity.handlePhoneTutorParsingFailedIfNeeded(bizPayload)
    }

    @WorkerThread
    override fun onBizLLMMessageDone(jsonObject: JsonObject?) {
        super.onBizLLMMessageDone(jsonObject)
    }

    @WorkerThread
    override fun onBizLLMMessageDelta(jsonObject: JsonObject?) {
        super.onBizLLMMessageDelta(jsonObject)
    }

    /**
     * Playback sound levels are ignored.
     */
    override fun onPlaySoundLevel(level: Int) {
    }
}
