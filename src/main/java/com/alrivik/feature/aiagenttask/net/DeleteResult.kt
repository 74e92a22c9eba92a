/*
 * JSON model of one deletion result, pairing a server id and a task id with their own result code.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class DeleteResult {
    @JSONField(name = "serverId")
    var serverId: String? = ""

    @JSONField(name = "code")
    var code: Int = 0

    @JSONField(name = "taskId")
    var taskId: String? = ""
}
