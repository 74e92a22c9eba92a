/*
 * Same envelope shape as ColdChatGuideBean, but data holds TopicChatGuideData; success is nullable
 * and starts false.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

/**
 * 主对话页话题卡片Bean
 */
class TopicChatGuideBean : Serializable{
    var data: TopicChatGuideData? = null
    var errorCode: String? = null
    var errorMsg: String? = null
    var traceId: String? = null
    var success: Boolean? = false
}
