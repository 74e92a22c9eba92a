/*
 * Serializable result wrapper with a success flag that starts as false, error details, a trace id
 * and optional guide data.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import java.io.Serializable

class TopicChatGuideBean : Serializable {
    var success: Boolean? = false
    var errorCode: String? = null
    var errorMsg: String? = null
    var data: TopicChatGuideData? = null
    var traceId: String? = null
}
