package com.aliyun.tongyi.voicechat.bean

import java.io.Serializable

/**
 * The digital human (avatar) part of the voice chat config's global section: its instance and the
 * chat config ids of its light and dark backgrounds.
 */
class VirtualHumanConfig : Serializable {
    var virtualHumanInstanceId: String? = null
    var virtualHumanLightBackgroundChatConfigId: String? = null
    var virtualHumanDarkBackgroundChatConfigId: String? = null
}
