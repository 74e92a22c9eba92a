/*
 * Collects duplex-switch values and sends the controller a session update while a conversation is
 * running.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.controller.beans.SessionUpdateParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

import kotlinx.coroutines.flow.FlowCollector

internal class DuplexSwitchCollector(
    private val controller: VoiceChatV2Controller
) : FlowCollector<Boolean> {
    /**
     * The Boolean value is ignored, so true and false trigger the same update unless the state is
     * Idle or Error.
     */
    override suspend fun emit(value: Boolean) {
        // Only a running conversation needs its session updated.
        if (controller.convState is VoiceChatConvState.Idle
            || controller.convState is VoiceChatConvState.Error) return
        controller.sessionUpdate(
            SessionUpdateParam("切换双工开关", false, null, false)
        )
    }
}
