/*
 * Runs the given Runnable directly in the calling coroutine without suspending.
 */
package com.aliyun.tongyi.setting.debug

private suspend fun printTask(job: Runnable) {
    job.run()
}
