/*
 * Forwards each message string it is given to the controller's logE error log, unchanged.
 */
package com.aliyun.tongyi.voicechatv1.controller

/**
 * DataScope 错误日志打印
 */
internal class DataScopeErrorLogger(private val controller: VoiceChatV2Controller) : (String) -> Unit {
    override fun invoke(msg: String) {
        controller.logE(msg)
    }
}
