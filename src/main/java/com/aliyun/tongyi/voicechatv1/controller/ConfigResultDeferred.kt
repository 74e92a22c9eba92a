/*
 * Fetches the voice chat config for the controller's query parameters and returns the manager's
 * Result.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager

/**
 * 拉取配置
 */
internal suspend fun VoiceChatV2Controller.requestConfig(isEnableConfigCache: Boolean): Result<VoiceChatConfig> {
    // force is the inverse of isEnableConfigCache, so turning the cache off asks for a fresh
    // fetch.
    return VoiceChatConfigManager.suspendFetchConfig(
        param.queryConfigParam,
        "VoiceChatV2Controller-reloadConfigInner",
        force = !isEnableConfigCache
    )
}
