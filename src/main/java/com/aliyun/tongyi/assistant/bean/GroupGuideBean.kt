package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * The group guide of the assistant config: the banner's tips; null tips fall back to the
 * screen's own text.
 */
class GroupGuideBean : Serializable {
    var bannerTips: String? = null
    // 弹窗标题与进群信息（群号或链接）
    var title: String? = null
    var clickInfo: String? = null
}
