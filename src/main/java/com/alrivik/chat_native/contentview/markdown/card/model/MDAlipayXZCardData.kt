/*
 * Carries card content parsed by fastjson: a nullable list of service items, a source image and
 * text, and a timestamp kept as a raw string.
 */
package com.alrivik.chat_native.contentview.markdown.card.model

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * Keep stops code shrinking from removing or renaming this class, which fastjson fills by
 * reflection.
 */
@Keep
data class MDAlipayXZCardData(
    @JSONField(name = "serviceItem") val serviceItem: List<MDAlipayXZCardServiceItemData>?,
    @JSONField(name = "fromImage") val fromImage: String?,
    @JSONField(name = "fromText") val fromText: String?,
    @JSONField(name = "inValidTimestamp") val inValidTimestamp: String?
) {
    companion object {
        init {
            ReportUtil.addClassCallTime(875109471)
        }
    }
}
