/*
 * Holds a state transform that returns a copy of the controller state marked as auto-interrupted.
 */
package com.aliyun.tongyi.oralpractice

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

val AutoInterruptUpdater: (VoiceChatControllerState) -> VoiceChatControllerState = {
    it.copy(isAutoInterrupted = true)
}
