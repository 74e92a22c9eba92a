/*
 * Watches conversation states and closes the fragment's file-understand view when the conversation
 * starts responding.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

import kotlinx.coroutines.flow.FlowCollector

class ConvStateCollector(private val activity: MainVoiceChatV2Activity) :
    FlowCollector<VoiceChatConvState> {

    override suspend fun emit(value: VoiceChatConvState) {
        // Every other state, errors included, is ignored, and a repeated Responding value closes
        // it again.
        if (value == VoiceChatConvState.Responding) {
            activity.tyVoiceChatFragment.closeFileUnderstand()
        }
    }
}
