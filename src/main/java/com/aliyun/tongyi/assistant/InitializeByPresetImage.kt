/*
 * Initializes an assistant from a preset-image request, with desc prefixed to the success and
 * failure toast text. On success it toasts, posts an update event only when isModify is true, then
 * calls finishToHome. On failure it logs and shows the server message or InitializeHelperErrMsg's
 * text.
 */
package com.aliyun.tongyi.assistant

import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantInitializeRequest
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import org.greenrobot.eventbus.EventBus

internal suspend fun CreateAssistantActivity.initializeByPresetImage(
    request: AssistantInitializeRequest,
    desc: String,
    isModify: Boolean,
) {
    AssistantRepo.initialize(request).onSuccess { str ->
        KAliyunUI.showToast("${desc}形象成功")
        if (isModify) {
            EventBus.getDefault().post(
                MessageEvent(
                    "event_update_character_setting",
                    AssistantChangeData("")
                )
            )
        }

        // finishToHome gets !isModify, so it receives true when isModify is false, together with
        // the string returned by initialize.
        finishToHome(!isModify, str)
    }.onFailure {
        val error = (it as? AppException)?.errorMsg.ifNullOrEmpty(InitializeHelperErrMsg(desc))
        TLogger.debug(TAG, "error: $error")

        KAliyunUI.showToast(error)
    }
}
