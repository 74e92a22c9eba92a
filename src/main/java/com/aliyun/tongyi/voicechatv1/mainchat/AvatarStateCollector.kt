/*
 * Passes each avatar state it receives to the activity, which redraws the avatar style from it.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.MainVoiceChatAvatarState

import kotlinx.coroutines.flow.FlowCollector

class AvatarStateCollector(private val activity: MainVoiceChatV2Activity) :
    FlowCollector<MainVoiceChatAvatarState> {

    override suspend fun emit(value: MainVoiceChatAvatarState) {
        activity.renderAvatarStyle(value)
    }
}
