package com.aliyun.tongyi.voicechatv1.utils

import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.bean.DigitalHumanConfig

/**
 * 语聊工具类
 */
object VoiceChatUtils {

    /**
     * A null receiver or missing fields yield a config with null ids. The background id follows
     * the light or dark theme at the time of the call.
     */
    fun VoiceChatConfig?.getDigitalHumanConfig(subScene: String?): DigitalHumanConfig {
        val instanceId = this?.global?.virtualHumanConfig?.virtualHumanInstanceId
        val backgroundId = if (DarkThemeManager.isLightMode()) {
            this?.global?.virtualHumanConfig?.virtualHumanLightBackgroundChatConfigId
        } else {
            this?.global?.virtualHumanConfig?.virtualHumanDarkBackgroundChatConfigId
        }
        return DigitalHumanConfig(instanceId = instanceId, backgroundId = backgroundId)
    }

}
