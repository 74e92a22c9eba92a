/*
 * Responds to each duplex flag by asking the controller for a session update, unless the
 * conversation is idle or in error.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.controller.beans.SessionUpdateParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

import kotlinx.coroutines.flow.FlowCollector

class DuplexStateCollector(
    private val controller: VoiceChatV3Controller
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // The emitted flag is not read; only the current conversation state decides whether the
        // update is sent.
        if (controller.convState is VoiceChatConvState.Idle || controller.convState is VoiceChatConvState.Error) {
            return
        }
        controller.sessionUpdate(
            SessionUpdateParam("切换双工开关", false, null, false)
        )
    }
}
