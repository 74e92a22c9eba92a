/*
 * Pairs the previous and current conversation states; each defaults to Idle with initial reconnect
 * parameters.
 */
package com.aliyun.tongyi.livechat.internal.beans

data class LiveChatConvChangeState(
    val prev: LiveChatConvState = LiveChatConvState.Idle(ReconnectParam.initial()),
    val now: LiveChatConvState = LiveChatConvState.Idle(ReconnectParam.initial())
)
