package com.aliyun.tongyi.voicechatv1.agent

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

/**
 * PopupWindow 中开关恢复之前状态时的 VoiceChatControllerState 更新回调
 */
class PopWindowOldStateUpdate(
    private val old: Boolean
) : (VoiceChatControllerState) -> VoiceChatControllerState {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun invoke(state: VoiceChatControllerState): VoiceChatControllerState {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "348649057")) {
            return surgeon!!.`surgeon$dispatch`("348649057", arrayOf(this, state)) as VoiceChatControllerState
        }
        // Sets isDuplex back to the value captured when this was built, undoing the switch
        // change. All other fields are kept as they are.
        return state.copy(isDuplex = old)
    }
}
