/*
 * Holds the status, message and req_id fields that fastjson parses from the stat reply.
 */
package com.alrivik.feature.solvirex.stat

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
class MiniSeriesRecStatResponse {
    var status = 0
    var message = ""
    @JSONField(name = "req_id")
    var reqId = ""
}
