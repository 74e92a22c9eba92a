/*
 * Maps the decrypted claim reply through the JSONField names. Fields absent from the reply keep
 * their defaults.
 */
package com.alrivik.feature.integration.vipcheckin.checkin

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

/**
 * Used to map request result data.
 */
@Keep
class CheckInResponseData {

    /**
     * Nullable, and the sender treats null the same as false.
     */
    @JSONField(name = "success")
    var success: Boolean? = false

    @JSONField(name = "code")
    var code: Int? = 0

    @JSONField(name = "msg")
    var msg: String? = ""

    @JSONField(name = "data")
    var data: Data? = Data()

    @JSONField(name = "server_time")
    var serverTime: Long? = 0

    @JSONField(name = "trace_id")
    var traceId: String? = ""
}
