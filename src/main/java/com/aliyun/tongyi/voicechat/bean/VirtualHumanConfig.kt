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
    // 数字人加载中的背景图，数字人形象 id
    var loadingBackgroundUrl: String? = null
    var virtualImageId: String? = null
}
