/*
 * String constants naming the three states a task can report.
 */
package com.aliyun.tongyi.hybridfeed.bean.task

object TaskStatus {
    const val STATUS_RUNNING = "RUNNING"
    const val STATUS_FINISHED = "FINISHED"
    const val STATUS_FAILED = "FAILED"
}
