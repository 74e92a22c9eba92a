/*
 * A polling task for a personal podcast job. Its request sends the task and session ids with type
 * PERSONAL_PODCAST, and it passes no loop interval to BaseTask.
 */
package com.aliyun.tongyi.mainchat.task

import com.alibaba.fastjson.JSONObject

class AiPodcastTask(
    taskId: String,
    sessionId: String,
    taskCallback: BaseTask.TaskCallback<JSONObject>
) : BaseTask(taskId, sessionId, taskCallback) {

    override fun getRequest(): Map<String, String> {
        return mapOf("taskId" to taskId, "sessionId" to sessionId, "type" to "PERSONAL_PODCAST")
    }

}
