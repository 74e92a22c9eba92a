/*
 * Starts the topic request concurrently, waits at most 3000 ms for its result, then delivers one
 * topic through the callback on the main thread. On timeout it calls fallbackTopicCallback. If a
 * first topic exists, it marks that topic, saves the data and calls firstTopicCallback. Otherwise
 * it calls emptyTopicCallback.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.guide.bean.TopicItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun CoroutineScope.fetchNewTopicListBlock(
    isFirstLaunch: Boolean,
    callback: (TopicItem, Boolean) -> Unit
) {
    val deferred = async { networkJob(isFirstLaunch) } // 发起网络请求
    // 设置超时：最多等待 3s
    val guideGreetData = withTimeoutOrNull(3000) {
        resultBlock(deferred)
    }
    if (guideGreetData == null) {
        // 接口超时
        TLogger.debug("GuideTopicManager", "接口超时，返回兜底数据")
        withContext(Dispatchers.Main) {
            fallbackTopicCallback(callback)
        }
    } else {
        val topic = guideGreetData.getOrNull()?.topicList?.firstOrNull()
        if (topic != null) {
            // The flag is set before saving, so the stored data holds this topic already marked as
            // removed.
            topic.isRemoved = true // 标记：首条已被移除
            GuideSP.saveGuideGreetData(guideGreetData.getOrNull())
            withContext(Dispatchers.Main) {
                firstTopicCallback(callback, topic)
            }
        } else {
            // 兜底
            TLogger.debug("GuideTopicManager", "返回兜底数据")
            withContext(Dispatchers.Main) {
                emptyTopicCallback(callback)
            }
        }
    }
}
