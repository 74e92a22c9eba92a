/*
 * Tracks in one shared state flow whether a release is in progress and lets coroutines suspend
 * until it ends. setIsReleasing writes the flag; waitReleasingDone returns at once when the flag
 * is false, and otherwise waits for the next false value within a timeout.
 */
package com.aliyun.tongyi.livechat.internal.controller

import com.uc.sdk.ulog.ULog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

object LiveChatLifecycleHelper {
    private const val TAG = "LiveChatLifecycleHelper"

    private fun log(msg: String) {
        val threadInfo = Thread.currentThread()
        ULog.i(TAG, "🟢 $threadInfo  $msg")
    }

    /**
     * A StateFlow keeps only its latest value, so a waiter that starts after the release has ended
     * reads false at once.
     */
    private val releasingFlow by lazy { MutableStateFlow(false) }

    fun setIsReleasing(releasing: Boolean) {
        log("updateIsReleasing: isReleasing=$releasing")
        releasingFlow.value = releasing
    }

    /**
     * The timeout is in milliseconds; this returns false only when the flag stays true for the
     * whole timeout.
     */
    suspend fun waitReleasingDone(source: String, timeout: Long): Boolean {
        log("waitReleasingDone: source=$source, timeout=$timeout")
        if (releasingFlow.value.not()) {
            log("waitReleasingDone: LiveChat 已释放完成无需等待")
            return true
        }
        log("waitReleasingDone: 开始等待 LiveChat 释放完毕")
        val startTime = System.currentTimeMillis()
        // true only if releasing ended before the timeout; a timeout yields null
        val result = withTimeoutOrNull(timeout) {
            releasingFlow.filter { !it }.first()
        } == false
        log("waitReleasingDone: 完毕，耗时=${System.currentTimeMillis() - startTime}ms, result=$result")
        return result
    }
}
