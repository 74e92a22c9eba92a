/*
 * A polling task for an image-edit job. Its request sends the task and session ids with type
 * WANX_IMAGE_EDIT, and it passes LOOP_TIME to BaseTask as the loop interval.
 */
package com.aliyun.tongyi.mainchat.task

import com.alibaba.fastjson.JSONObject

class WanxImage2ImageTask(
    taskId: String,
    sessionId: String,
    taskCallback: BaseTask.TaskCallback<JSONObject>
) : BaseTask(taskId, sessionId, taskCallback, LOOP_TIME) {
    override fun getRequest(): Map<String, String> {
        return mapOf(
            "taskId" to taskId,
            "sessionId" to sessionId,
            "type" to "WANX_IMAGE_EDIT"
        )
    }

    companion object {
        /**
         * This value is private to this class, so changing it does not affect WanxText2ImageTask.
         */
        private const val LOOP_TIME = 2000L
    }
}
