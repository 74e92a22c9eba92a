/*
 * Builds a voice chat controller, choosing the V3 variant when RTC echo cancellation is requested
 * and V2 otherwise, and calls init() before returning it.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.annotation.MainThread

object VoiceChatControllerCreator {
    @MainThread
    fun create(
        param: VoiceChatControllerParam,
        isUseRtcAec: Boolean = false,
    ): IVoiceChatController {
        return (if (isUseRtcAec) {
            VoiceChatV3Controller(param).apply {
                init()
            }
        } else {
            VoiceChatV2Controller(param).apply {
                init()
            }
        })
    }
}
