package com.aliyun.tongyi.voicechatv1.agent

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

/**
 * PopupWindow 中开关切换时的 VoiceChatControllerState 更新回调
 */
class PopWindowCheckedStateUpdate (private val isChecked: Boolean) : (VoiceChatControllerState) -> VoiceChatControllerState {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun invoke(state: VoiceChatControllerState): VoiceChatControllerState {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-599840672")) {
            return surgeon!!.`surgeon$dispatch`("-599840672", arrayOf(this, state)) as VoiceChatControllerState
        }
        // Only isDuplex changes, set to the switch's new checked state. All other controller
        // state fields are carried over by copy.
        return state.copy(isDuplex = isChecked)
    }
}
