package com.aliyun.tongyi.floating

/**
 * A task that the floating task view follows. A deep research task is known by its task's uuid,
 * and carries the session it runs in and the page that shows its progress.
 */
sealed class FloatTask {
    data class TaskDeepResearch(
        val taskUUId: String,
        val sessionId: String? = null,
        val detailUrl: String? = null
    ) : FloatTask()
}
