/*
 * Shows or hides the style-edit layout according to visible, but only when stylization is enabled;
 * otherwise its visibility is left unchanged.
 */
package com.aliyun.tongyi.assistant

import android.view.View

class ToggleStyleEditTask(private val activity: CreateAssistantActivity, private val visible: Boolean) {

    suspend fun run() {
        // 从activity中获取avatarVM的stylizedEnable状态
        val stylizedEnable = activity.avatarVM.getStylizedEnable()
        if (stylizedEnable) {
            activity.binding.llyStyleEdit.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
