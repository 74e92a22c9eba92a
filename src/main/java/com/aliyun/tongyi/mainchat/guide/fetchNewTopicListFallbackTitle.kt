/*
 * Logs a debug line, then passes GuideTopicManager3.fallbackTitle to the callback with false,
 * where the topic helpers pass true.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.guide.bean.TopicItem

internal suspend fun fetchNewTopicListFallbackTitle(callback: (TopicItem, Boolean) -> Unit) {
    TLogger.debug("GuideTopicManager", "返回兜底标题占位")
    callback(GuideTopicManager3.fallbackTitle, false)
}
