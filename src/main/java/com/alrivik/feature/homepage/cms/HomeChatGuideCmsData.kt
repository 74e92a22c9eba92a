/*
 * Holds the chat-guide bubble settings as strings; the model treats "1" or "true" as enabled and
 * parses the time with toLong.
 */
package com.alrivik.feature.homepage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class HomeChatGuideCmsData : BaseCMSBizData() {
    @JSONField(name = "bubble_enable")
    var bubbleEnable: String? = null
    @JSONField(name = "bubble_text")
    var bubbleText: String? = null
    @JSONField(name = "bubble_time")
    var bubbleTime: String? = null
}
