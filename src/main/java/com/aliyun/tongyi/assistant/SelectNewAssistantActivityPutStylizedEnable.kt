/*
 * Copies the view model's stylized flag into the given intent's extras.
 */
package com.aliyun.tongyi.assistant

import android.content.Intent

suspend fun SelectNewAssistantActivity.putStylizedEnableExtra(intent: Intent) {
    intent.putExtra("stylizedEnable", avatarVM.getStylizedEnable())
}
