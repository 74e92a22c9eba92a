/*
 * Supplies the voice chat model as a no-argument function. Unless the dispatch check takes the
 * call, every invocation returns the same constant, EnumVoiceChatModel.QUARK_CHAT_REALTIME.
 */
package com.aliyun.tongyi.voicechatv1.agent

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel

/**
 * 提供语音对话使用的模型类型
 */
object QuarkChatRealtimeModelProvider : () -> EnumVoiceChatModel {
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    override fun invoke(): EnumVoiceChatModel {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "790652960")) {
            return surgeon!!.`surgeon$dispatch`("790652960", arrayOf(this)) as EnumVoiceChatModel
        }
        return EnumVoiceChatModel.QUARK_CHAT_REALTIME
    }
}
