/*
 * Builds a failure message by appending a fixed suffix to desc.
 */
package com.aliyun.tongyi.assistant

internal class InitializeErrorMessage(private val desc: String) : () -> String {
    override fun invoke(): String {
        return desc + "形象失败"
    }
}
