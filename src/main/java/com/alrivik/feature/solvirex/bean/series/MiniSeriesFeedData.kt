/*
 * One batch of mini-series feed items together with the session ID sent alongside them.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class MiniSeriesFeedData {

    @JSONField(name = "session_id")
    var sessionId: String = ""

    var items: List<MiniSeriesItem> = emptyList()
}
