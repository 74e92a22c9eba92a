/*
 * After the server confirms the helper, posts a character-setting update event, then either closes
 * the activity when modifying or shows a success snackbar and reloads the assistant list when
 * creating. Nothing happens on failure.
 */
package com.aliyun.tongyi.assistant

import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import org.greenrobot.eventbus.EventBus

internal class FinishSaveTask(
    private val helperId: String,
    private val isModify: Boolean,
    private val activity: SelectNewAssistantActivity
) {
    suspend fun run() {
        AssistantRepo.confirm(helperId).onSuccess {
            EventBus.getDefault()
                .post(MessageEvent("event_update_character_setting", AssistantChangeData("")))
            // Only the creation path keeps the activity open, so only it refetches the assistant
            // list.
            if (isModify) {
                activity.finish()
            } else {
                KAliyunUI.showSnackBar(
                    activity,
                    "新建成功",
                    KAliyunUI.ToastType.SUCCESS
                )
                activity.fetchAssistantList()
            }
        }
    }
}
