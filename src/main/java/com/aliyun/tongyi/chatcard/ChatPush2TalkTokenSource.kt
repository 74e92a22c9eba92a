/*
 * Gives the ASR kit the token source name "chat" and asks for a new token on app foreground.
 */
package com.aliyun.tongyi.chatcard

import com.aliyun.midware.asr.IAsrTokenSource

object ChatPush2TalkTokenSource : IAsrTokenSource {

    override fun getSourceName(): String = "chat"

    override fun isReCreateTokenWhenAppForeground(): Boolean = true
}
