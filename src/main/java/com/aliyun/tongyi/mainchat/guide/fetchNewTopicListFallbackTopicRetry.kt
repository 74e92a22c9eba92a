/*
 * Does the same as the non-retry helper: it reads GuideTopicManager3.fallbackTopic and passes it
 * to the callback with true.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.mainchat.guide.bean.TopicItem

internal suspend fun fetchNewTopicListFallbackTopicRetry(callback: (TopicItem, Boolean) -> Unit) {
    val fallbackTopic = GuideTopicManager3.fallbackTopic
    callback(fallbackTopic, true)
}
