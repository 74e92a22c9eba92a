/*
 * Gives BaseTask a request map of task id, session id and type PERSONAL_PODCAST, plus a log tag,
 * passing no loop time, unlike the Wanx tasks.
 */
package com.aliyun.tongyi.messagelist.task

import com.alibaba.fastjson.JSONObject

/**
 * ai播客异步任务
 *
 */
class AiPodcastTask(taskId: String, sessionId: String, taskCallback: BaseTask.TaskCallback<JSONObject>) :
    BaseTask(taskId, sessionId, taskCallback) {

    override val request: Map<String, String>
        get() = mapOf("taskId" to this.taskId, "sessionId" to this.sessionId, "type" to "PERSONAL_PODCAST")

    override val tag: String
        get() = "AiPodcastTask"
}
