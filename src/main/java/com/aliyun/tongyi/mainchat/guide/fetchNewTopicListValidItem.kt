/*
 * Forwards the given topic item to the callback unchanged, with the flag set to true like the
 * fallback-topic helpers.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.mainchat.guide.bean.TopicItem

internal suspend fun fetchNewTopicListValidItem(
    callback: (TopicItem, Boolean) -> Unit,
    topicItem: TopicItem,
) {
    callback(topicItem, true)
}
