/*
 * Copies the avatar view model's stylized-enable flag into the given intent under the
 * "stylizedEnable" extra.
 */
package com.aliyun.tongyi.assistant

import android.content.Intent

internal class StylizedEnableTask(private val intent: Intent, private val activity: SelectNewAssistantActivity) {
    suspend fun run() {
        intent.putExtra("stylizedEnable", activity.avatarVM.getStylizedEnable())
    }
}
