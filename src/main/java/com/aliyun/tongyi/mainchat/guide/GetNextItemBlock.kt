/*
 * Picks the next greeting topic. On first launch it waits up to 2000 ms for the clipboard check
 * result and then fetches with isFirstLaunch true. On later launches it delivers a valid cached
 * topic on the main thread, or fetches with false when none is cached.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.guide.bean.TopicItem
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun getNextItemBlock(callback: (TopicItem, Boolean) -> Unit) {
    if (GuideSP.isFirstLaunch()) {
        // The flag is consumed before fetching, so every later call takes the cached branch
        // whatever the fetch outcome.
        GuideSP.consumeFirstLaunch()
        if (ClipBoardCodeChecker.activeResult != null) {
            TLogger.debug("GuideTopicManager", "布网归因已经完成，开始请求问候语")
            GuideTopicManager3.fetchNewTopicList(true, callback)
        } else {
            TLogger.debug("GuideTopicManager", "布网归因未完成，等待1s")
            // The loop polls every 100 ms, at most 20 times. The fetch below runs even if
            // activeResult is still null after the wait.
            var maxWaitTime = 2000
            while (ClipBoardCodeChecker.activeResult == null && maxWaitTime > 0) {
                delay(100) // 每100ms检查一次
                maxWaitTime -= 100
                TLogger.debug("GuideTopicManager", "布网归因未完成，等待$maxWaitTime")
            }
            TLogger.debug(
                "GuideTopicManager",
                "等待布网归因结果${ClipBoardCodeChecker.activeResult}，等待结束；开始请求问候语"
            )
            GuideTopicManager3.fetchNewTopicList(true, callback)
        }
    } else {
        val validTopic = GuideTopicManager3.readCachedValidItem() //读取缓存中有效的问候语
        if (validTopic != null) {
            withContext(Dispatchers.Main) {
                // Cached topics are always passed with false.
                callback(validTopic, false)
            }
        } else {
            GuideTopicManager3.fetchNewTopicList(false, callback)
        }
    }
}
