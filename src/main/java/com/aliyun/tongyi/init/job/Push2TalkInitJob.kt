/*
 * Scheduler init job that calls ChatPush2TalkManager.init and ignores the action argument.
 */
package com.aliyun.tongyi.init.job

import com.alibaba.android.initscheduler.IInitJob
import com.aliyun.tongyi.chatcard.ChatPush2TalkManager

object Push2TalkInitJob : IInitJob {
    override fun execute(action: String?) {
        ChatPush2TalkManager.init()
    }
}
