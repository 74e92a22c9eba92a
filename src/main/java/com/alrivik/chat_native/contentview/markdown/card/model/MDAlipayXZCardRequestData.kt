/*
 * Holds the card's request fields as nullable strings, mapped by fastjson from snake_case JSON
 * keys such as alipay_uid.
 */
package com.alrivik.chat_native.contentview.markdown.card.model

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.taobao.codetrack.sdk.util.ReportUtil

@Keep
data class MDAlipayXZCardRequestData(
    @JSONField(name = "alipay_uid") val alipayUid: String?,
    @JSONField(name = "agent_id") val agentId: String?,
    @JSONField(name = "uuid") val uuid: String?,
    @JSONField(name = "url") val url: String?
) {
    companion object {
        /**
         * Runs once, when the class is first initialized, and hands a fixed id to ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(1651931165)
        }
    }
}
