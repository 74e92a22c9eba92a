package com.aliyun.tongyi.chatcard

import com.aliyun.midware.asr.IAsrTokenSource

/**
 * Stateless singleton passed to every manager's ASR kit.
 */
object ChatPush2TalkTokenSource : IAsrTokenSource {

    override val sourceName: String = "chat"

    override val isReCreateTokenWhenAppForeground: Boolean
        get() = true
}
