/*
 * Supplies a fixed Chinese request-failure message as a no-argument String function.
 */
package com.aliyun.tongyi.assistant

object RequestFailedMessage : () -> String {
    override fun invoke(): String {
        return "请求失败"
    }
}
