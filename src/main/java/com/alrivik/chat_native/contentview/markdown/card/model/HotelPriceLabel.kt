/*
 * Holds one hotel price label read by fastjson; the JSON key "name" fills text, which stays null
 * when absent.
 */
package com.alrivik.chat_native.contentview.markdown.card.model

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.taobao.codetrack.sdk.util.ReportUtil

@Keep
data class HotelPriceLabel(
    @JSONField(name = "name") val text: String?
) {
    companion object {
        init {
            ReportUtil.addClassCallTime(1393776686)
        }
    }
}
