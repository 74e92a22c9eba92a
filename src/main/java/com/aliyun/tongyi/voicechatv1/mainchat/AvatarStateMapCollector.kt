/*
 * Forwards the avatarState of each incoming main state to the wrapped collector, suspending until
 * that collector has handled it.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.MainVoiceChatAvatarState

import kotlinx.coroutines.flow.FlowCollector

class AvatarStateMapCollector(
    private val collector: FlowCollector<MainVoiceChatAvatarState>,
) : FlowCollector<MainVoiceChatState> {

    override suspend fun emit(value: MainVoiceChatState) {
        collector.emit(value.avatarState)
    }
}
