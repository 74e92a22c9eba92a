package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * One AI agent task of the task server: its server and id, name, status (0 and 3 running, 1 done,
 * 2 and 4 failed, 5 waiting), creation time and details.
 */
@Keep
class TaskData {
    @JSONField(name = "serverId")
    var serverId: String? = null

    @JSONField(name = "serverName")
    var serverName: String? = null

    @JSONField(name = "taskId")
    var taskId: String? = null

    @JSONField(name = "taskName")
    var taskName: String? = null

    @JSONField(name = "taskStatus")
    var taskStatus: Int = 0

    @JSONField(name = "createTime")
    var createTime: Long = 0

    @JSONField(name = "detail")
    var detail: TaskDetail? = null

    /** The list cursor: the next page starts after the last task's offset. */
    @JSONField(name = "offset")
    var offset: Long = 0
}
