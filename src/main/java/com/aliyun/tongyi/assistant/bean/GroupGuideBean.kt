package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * The group guide of the assistant config: the banner's tips; null tips fall back to the
 * screen's own text.
 */
class GroupGuideBean : Serializable {
    var bannerTips: String? = null
}
