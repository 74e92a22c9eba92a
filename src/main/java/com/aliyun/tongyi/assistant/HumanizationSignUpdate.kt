/*
 * Suspends for the avatar view model's humanization flag, then either configures the agent sign
 * from the assistant bean or hides its row.
 */
package com.aliyun.tongyi.assistant

import android.view.View

class HumanizationSignUpdate(private val activity: CreateAssistantActivity) {
    suspend fun run() {
        val enable = activity.avatarVM.getHumanizationEnable()
        if (enable) {
            activity.configSign(activity.preAssistantBean)
        } else {
            activity.binding.llAgentSign.visibility = View.GONE
        }
    }
}
