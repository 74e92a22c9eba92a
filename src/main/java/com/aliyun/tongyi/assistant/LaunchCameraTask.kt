/*
 * Copies the avatar view model's stylizedEnable flag into the given intent, under the extra key
 * "stylizedEnable", changing the intent in place.
 */
package com.aliyun.tongyi.assistant

import android.content.Intent

class LaunchCameraTask(
    private val intent: Intent,
    private val activity: CreateAssistantActivity
) {

    suspend fun run() {
        // 从activity中获取avatarVM的stylizedEnable状态
        val stylizedEnable = activity.avatarVM.getStylizedEnable()
        intent.putExtra("stylizedEnable", stylizedEnable)
    }
}
