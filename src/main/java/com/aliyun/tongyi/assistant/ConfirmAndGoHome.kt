/*
 * Confirms the assistant with the given id through AssistantRepo. Only on success does it post a
 * character-setting update over EventBus and return to ConversationActivity, and a failure is
 * dropped without any message.
 */
package com.aliyun.tongyi.assistant

import android.content.Intent

import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.kit.utils.MessageEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

internal suspend fun CreateAssistantActivity.confirmAndGoHome(id: String) {
    AssistantRepo.confirm(id).onSuccess {
        EventBus.getDefault().post(
            MessageEvent(
                "event_update_character_setting",
                AssistantChangeData("")
            )
        )

        // startActivity is switched to the main dispatcher. FLAG_ACTIVITY_CLEAR_TOP reuses an
        // existing ConversationActivity and drops the activities above it.
        withContext(Dispatchers.Main) {
            startActivity(
                Intent(
                    this@confirmAndGoHome,
                    ConversationActivity::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }
}
