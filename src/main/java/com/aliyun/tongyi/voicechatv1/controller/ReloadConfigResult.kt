/*
 * Passes a config reload result, whether success or failure, unchanged to the callback held in the
 * controller's param.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig

internal fun VoiceChatController.onReloadConfigSu(configResult: Result<VoiceChatConfig>) {
    param.callback.onReloadConfig(configResult)
}
