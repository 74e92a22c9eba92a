/*
 * Deletes the assistant with the given id. On success it shows a toast, schedules a
 * character-setting update event, returns a result to the caller and closes this screen. On
 * failure it logs and shows the server message, or DeleteErrMsg's text when that message is null
 * or empty.
 */
package com.aliyun.tongyi.assistant

import android.app.Activity
import android.content.Intent

import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import org.greenrobot.eventbus.EventBus

internal suspend fun CreateAssistantActivity.deleteAndFinish(id: String) {
    AssistantRepo.delete(id).onSuccess {
        KAliyunUI.showToast("删除形象成功")

        // The update event is posted 100 ms later on the main looper, so it fires after setResult
        // and finish below have already been called.
        MainLooper.getInstance().postDelayed({
            EventBus.getDefault().post(
                MessageEvent(
                    "event_update_character_setting",
                    AssistantChangeData("")
                )
            )
        }, 100)

        setResult(Activity.RESULT_OK, Intent().putExtra("type", "resultList"))

        finish()
    }.onFailure {
        val error = (it as? AppException)?.errorMsg.ifNullOrEmpty(DeleteErrMsg)
        TLogger.debug(TAG, "error: $error")

        KAliyunUI.showToast(error)
    }
}
