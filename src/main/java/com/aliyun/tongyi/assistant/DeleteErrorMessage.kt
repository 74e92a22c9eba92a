/*
 * Supplies a fixed Chinese failure message through a no-argument String function.
 */
package com.aliyun.tongyi.assistant

object DeleteErrorMessage : () -> String {
    override fun invoke(): String {
        return "删除形象失败"
    }
}
