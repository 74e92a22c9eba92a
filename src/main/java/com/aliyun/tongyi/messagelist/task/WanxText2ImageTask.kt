/*
 * Text-to-image task that gives BaseTask a request of task id, session id and type WANX_IMAGE, a
 * log tag, and a loop time of 2000.
 */
package com.aliyun.tongyi.messagelist.task

import com.alibaba.fastjson.JSONObject

class WanxText2ImageTask(taskId: String, sessionId: String, taskCallback: BaseTask.TaskCallback<JSONObject>) :
    BaseTask(taskId, sessionId, taskCallback, LOOP_TIME) {

    override val request: Map<String, String>
        get() = mapOf("taskId" to this.taskId, "sessionId" to this.sessionId, "type" to "WANX_IMAGE")

    override val tag: String
        get() = "WanxText2ImageTask"

    companion object {
        private const val LOOP_TIME = 2000L
    }
}
