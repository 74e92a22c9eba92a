/*
 * Suspends until the network Deferred completes, then returns its Result<GuideGreetData>
 * unchanged.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.mainchat.guide.bean.GuideGreetData
import kotlinx.coroutines.Deferred

internal suspend fun awaitNewDataResult(networkJob: Deferred<Result<GuideGreetData>>) =
    networkJob.await()
