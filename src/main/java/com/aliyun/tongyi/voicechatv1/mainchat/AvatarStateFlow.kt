/*
 * Exposes only the avatar part of a main voice chat state flow.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.MainVoiceChatAvatarState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AvatarStateFlow(
    private val flow: Flow<MainVoiceChatState>,
) : Flow<MainVoiceChatAvatarState> {

    override suspend fun collect(collector: FlowCollector<MainVoiceChatAvatarState>) {
        // Each collect call collects the wrapped flow again, wrapping the downstream collector in
        // a mapping collector.
        flow.collect(AvatarStateMapCollector(collector))
    }
}
