/*
 * Suspends for the avatar view model's stylized flag and writes it into the intent as
 * "stylizedEnable".
 */
package com.aliyun.tongyi.assistant

import android.content.Intent

class StylizedExtraSetter(private val intent: Intent, private val activity:CreateAssistantActivity) {
    suspend fun run() {
        val p =  activity.avatarVM.getStylizedEnable()
        intent.putExtra("stylizedEnable", p)
    }
}
