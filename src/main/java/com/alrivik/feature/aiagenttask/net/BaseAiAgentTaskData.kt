/*
 * Common envelope for AI agent task responses, holding a numeric result code, a message and the
 * server request id.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
open class BaseAiAgentTaskData {
    @JSONField(name = "code")
    var code: Int = 0

    @JSONField(name = "msg")
    var msg: String? = ""

    @JSONField(name = "reqId")
    var reqId: String? = ""
}
