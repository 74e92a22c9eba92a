/*
 * Waits, without blocking the thread, for the AB-list future to appear and hands it back through a
 * shared reference.
 */
package com.aliyun.tongyi.assistant.viewmodel

import com.aliyun.tongyi.hybridfeed.bean.chatguide.ABMateListResponse
import com.aliyun.tongyi.network.beans.RequestResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref

/**
 * 在协程存活期间每 100ms 轮询一次 futureGetter，拿到 future 后写入 [future] 并返回。
 */
internal suspend fun CoroutineScope.pollHumanizationFuture(
    futureGetter: () -> CompletableFuture<RequestResult<ABMateListResponse>>?,
    future: Ref.ObjectRef<CompletableFuture<RequestResult<ABMateListResponse>>>
) {
    // On cancellation the loop ends (or delay throws) and future.element is left unchanged.
    while (isActive) {
        futureGetter()?.let {
            future.element = it
            return
        }
        delay(100L)
    }
}
