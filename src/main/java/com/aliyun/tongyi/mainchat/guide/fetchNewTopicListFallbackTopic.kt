/*
 * Passes the shared GuideTopicManager3.fallbackTopic to the callback with the flag set to true.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.mainchat.guide.bean.TopicItem

internal suspend fun fetchNewTopicListFallbackTopic(callback: (TopicItem, Boolean) -> Unit) {
    val fallbackTopic = GuideTopicManager3.fallbackTopic
    callback(fallbackTopic, true)
}
