/*
 * Both counts sit in the companion, so every caller shares one mutable value.
 */
package com.aliyun.tongyi.conversation

/**
 * 会话上下文轮数的配置，由服务端初始化接口下发；下发前为 0
 */
class ConversationConfig {
    companion object {
        // 会话轮数达到此值时提示上下文过长
        var warnSessionContextCount: Int = 0

        // 语音会话的上下文轮数
        var audioSessionContextCount: Int = 0
    }
}
