/*
 * A stateless transformer that flips the mute flag: it returns a copy of the state with isMute
 * inverted and every other field unchanged. Applying it twice restores the original value.
 */
package com.aliyun.tongyi.voicechatv1.agent

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

/**
 * 切换静音状态
 */
object CallMuteStateUpdate : (VoiceChatControllerState) -> VoiceChatControllerState {
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    override fun invoke(state: VoiceChatControllerState): VoiceChatControllerState {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "424373631")) {
            return surgeon!!.`surgeon$dispatch`("424373631", arrayOf(this, state)) as VoiceChatControllerState
        }
        return state.copy(isMute = !state.isMute)
    }
}
