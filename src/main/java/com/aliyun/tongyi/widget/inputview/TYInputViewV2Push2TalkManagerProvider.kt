/*
 * Acts as a factory, used as a Function0, for ChatPush2TalkManager: each invoke() builds a new
 * manager, so callers share no instance and own what they receive.
 */
package com.aliyun.tongyi.widget.inputview

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.chatcard.ChatPush2TalkManager

/**
 * 长按语音相关管理器提供者
 * 每次调用创建一个新的ChatPush2TalkManager
 */
object TYInputViewV2Push2TalkManagerProvider : Function0<ChatPush2TalkManager> {
    @Transient
    private var surgeonFlag: ISurgeon? = null

    override fun invoke(): ChatPush2TalkManager {
        if (InstrumentAPI.support(surgeonFlag, "-1893944302")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1893944302", arrayOf(this)) as ChatPush2TalkManager
        }
        return ChatPush2TalkManager()
    }
}
