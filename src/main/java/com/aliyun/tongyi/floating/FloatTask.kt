package com.aliyun.tongyi.floating

/**
 * A task that the floating task view follows. A deep research task is known by its task's uuid.
 */
sealed class FloatTask {
    data class TaskDeepResearch(val taskUUId: String) : FloatTask()
}
