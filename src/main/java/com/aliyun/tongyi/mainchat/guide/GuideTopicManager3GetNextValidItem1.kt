/*
 * Hands the callback a cached valid topic when one exists, otherwise starts a fresh topic-list
 * fetch.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.mainchat.guide.bean.TopicItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getNextValidItem1(callback: (TopicItem?, Boolean) -> Unit) {
    val item = GuideTopicManager3.readCachedValidItem()
    item?.let {
        // A cached item reaches the callback on the main dispatcher, flagged true.
        withContext(Dispatchers.Main) {
            callback(it, true) }
    } ?: GuideTopicManager3.fetchNewTopicList(false, callback, false)
}
