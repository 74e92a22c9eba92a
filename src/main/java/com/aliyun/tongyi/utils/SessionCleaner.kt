package com.aliyun.tongyi.utils

import android.content.Context

/** Drops the data of the previous account's sessions after a new login. */
object SessionCleaner {
    @JvmStatic
    fun clear(context: Context) {
        AgentConversationUtils.clearAllData(context)
    }
}
