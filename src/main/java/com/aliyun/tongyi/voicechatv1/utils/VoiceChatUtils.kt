package com.aliyun.tongyi.voicechatv1.utils

import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.bean.DigitalHumanConfig

/**
 * 语聊工具类
 */
object VoiceChatUtils {

    /**
     * A null config or missing fields yield a config with null ids. The background id follows
     * the light or dark theme at the time of the call.
     */
    fun getDigitalHumanConfig(config: VoiceChatConfig?, subScene: String?): DigitalHumanConfig {
        val instanceId = config?.global?.virtualHumanConfig?.virtualHumanInstanceId
        val backgroundId = if (DarkThemeManager.isLightMode()) {
            config?.global?.virtualHumanConfig?.virtualHumanLightBackgroundChatConfigId
        } else {
            config?.global?.virtualHumanConfig?.virtualHumanDarkBackgroundChatConfigId
        }
        return DigitalHumanConfig(
            instanceId = instanceId,
            configId = backgroundId,
            loadingBackgroundUrl = config?.global?.virtualHumanConfig?.loadingBackgroundUrl,
            virtualImageId = config?.global?.virtualHumanConfig?.virtualImageId,
        )
    }

}
