package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager

internal class VoiceChatV3ControllerConfigResultDeferred(
    private val controller: VoiceChatV3Controller,
    private val isEnableConfigCache: Boolean
) {
    /**
     * Reads controller.param.queryConfigParam at each call, so a changed param affects the next
     * fetch rather than earlier ones.
     */
    suspend fun fetchConfig(): Result<VoiceChatConfig> {
        // The third parameter keeps its default; the cache is bypassed when caching is disabled.
        return VoiceChatConfigManager.suspendFetchConfig(
            controller.param.queryConfigParam,
            "VoiceChatV3Controller-reloadConfigInner",
            force = !isEnableConfigCache
        )
    }
}
