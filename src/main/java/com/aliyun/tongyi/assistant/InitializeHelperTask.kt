/*
 * Sends the initialize call, built from the avatar cut and detect results plus the activity's
 * current designation, persona and selected voice, then reports the outcome. On success it shows a
 * toast. It then stores the returned id for a new assistant, or posts a settings update event for
 * a modification. Finally it finishes the activity to home with that id. On failure it only logs
 * and shows a toast.
 */
package com.aliyun.tongyi.assistant

import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantInitializeRequest
import com.aliyun.tongyi.assistant.bean.ImageCutResultData
import com.aliyun.tongyi.assistant.bean.ImageDetectData
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.share.util.ShareSharedPreferenceUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import org.greenrobot.eventbus.EventBus

class InitializeHelperTask(
    private val isModify: Boolean,
    private val avatarCutResult: ImageCutResultData,
    private val avatarDetectResult: ImageDetectData,
    private val activity: CreateAssistantActivity,
    private val desc: String
) {

    suspend fun run() {
        val request = AssistantInitializeRequest()
        val avatarCutResult = avatarCutResult
        val avatarDetectResult = avatarDetectResult

        // 头像裁剪与检测结果
        request.helperId = avatarCutResult.helperId
        request.detectTaskId = avatarDetectResult.detectTaskId
        request.imageCutTaskId = avatarCutResult.imageCutTaskId
        request.darkImage = avatarCutResult.darkImage
        request.lightImage = avatarCutResult.lightImage
        request.clearImage = avatarCutResult.clearImage

        // 输入框内容与所选声音
        request.designation = activity.binding.etDesignation.getText()?.toString()
        request.persona = activity.binding.etPersona.getText()?.toString()
        // With no voice selected, both voice fields stay null.
        request.voiceCode = activity.viewModel.selectedVoiceItem?.code
        request.voiceType = activity.viewModel.selectedVoiceItem?.type

        // 根据isModify参数设置initializeType
        if (isModify) {
            // For a new assistant, initializeType keeps the request's default.
            request.initializeType = "again"
        }

        val result = AssistantRepo.initialize(request)
        result.onSuccess { aid ->
            val tips =  desc + "形象成功"
            KAliyunUI.showToast(tips)
            if (!isModify) {
                ShareSharedPreferenceUtil.updateAssistantHelperId(aid)
            }else{
                EventBus.getDefault().post(MessageEvent("event_update_character_setting", AssistantChangeData("")))
            }
            // Passes true for creation and false for modification, together with the returned id.
            activity.finishToHome(!isModify, aid)
        }.onFailure { e ->
            val errMsg = if (e is AppException) e.errorMsg else null
            val rErrMsg = errMsg.ifNullOrEmpty {
                "形象" + desc + "失败"
            }
            TLogger.debug(activity.TAG, "error: $rErrMsg")
            KAliyunUI.showToast(rErrMsg)
        }
    }
}
