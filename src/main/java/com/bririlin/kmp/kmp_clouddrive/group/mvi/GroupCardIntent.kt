/*
 * Declares the intents a group card can send: opening a clicked conversation, loading data, and
 * passing a possibly null JSON string when group status changes.
 */
package com.bririlin.kmp.kmp_clouddrive.group.mvi

import com.bririlin.kmp.kmp_clouddrive.group.ConversationData

sealed class GroupCardIntent {
    /**
     * 群卡片跳转
     */
    data class ClickItemIntent(val conversationData: ConversationData) : GroupCardIntent()

    data object LoadDataIntent : GroupCardIntent() {
        override fun toString(): String {
            return "LoadDataIntent"
        }
    }

    //群状态变化
    data class GroupEventChangeIntent(
        val jsonData: String?
    ) : GroupCardIntent()
}
