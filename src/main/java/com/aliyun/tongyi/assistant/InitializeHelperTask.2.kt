/*
 * Builds an initialize request from the avatar cut result and the optional detect result, then
 * sends it. On success it hands the returned helper id to the activity's finishSave. On failure it
 * logs and toasts an error. In modify mode the request also carries the designation and voice
 * chosen on screen and is marked "again". In create mode those fields are empty strings.
 */
package com.aliyun.tongyi.assistant

import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantInitializeRequest
import com.aliyun.tongyi.assistant.bean.ImageCutResultData
import com.aliyun.tongyi.assistant.bean.ImageDetectData
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.share.util.ShareSharedPreferenceUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import org.greenrobot.eventbus.EventBus

internal class InitializeHelperTask(
    private val isModify: Boolean,
    private val avatarCutResult: ImageCutResultData,
    private val avatarDetectResult: ImageDetectData?,
    private val activity: SelectNewAssistantActivity,
    private val desc: String
) {
    suspend fun run() {
        val request = AssistantInitializeRequest().apply {
            helperId = avatarCutResult.helperId
            // The detect result may be absent, in which case detectTaskId is sent as null.
            detectTaskId = avatarDetectResult?.detectTaskId
            imageCutTaskId = avatarCutResult.imageCutTaskId
            darkImage = avatarCutResult.darkImage
            lightImage = avatarCutResult.lightImage
            clearImage = avatarCutResult.clearImage
            designation = if (isModify) {
                activity.binding.inBottom.etDesignation.text?.toString()
            } else {
                ""
            }
            voiceCode = if (isModify) {
                activity.viewModel.selectedVoiceItem?.code
            } else {
                ""
            }
            voiceType = if (isModify) {
                activity.viewModel.selectedVoiceItem?.type
            } else {
                ""
            }
        }

        if (isModify) {
            request.initializeType = "again"
        }
        AssistantRepo.initialize(request).onSuccess { helperId ->
            if (isModify) {
                EventBus.getDefault()
                    .post(MessageEvent("event_update_character_setting", AssistantChangeData("")))
            } else {
                // Only a newly created helper has its returned id saved to shared preferences. The
                // modify path posts the settings update event instead.
                ShareSharedPreferenceUtil.updateAssistantHelperId(helperId)
            }
            activity.finishSave(helperId, isModify)
        }.onFailure {
            // Uses the AppException's errorMsg when the failure is one. Any other exception type
            // gives null here, and InitializeErrorMessage(desc) is passed to ifNullOrEmpty as the
            // fallback.
            val errorMsg = ((it as? AppException)?.errorMsg).ifNullOrEmpty(InitializeErrorMessage(desc))
            TLogger.debug("SelectNewAssistantActivity", "error: $errorMsg")
            KAliyunUI.showToast(errorMsg)
        }
    }
}
