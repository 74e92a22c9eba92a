/*
 * Hands the cached topic to the callback with false, on the caller's thread.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.mainchat.guide.bean.TopicItem

internal fun getNextValidItemCallback(callback: (TopicItem, Boolean) -> Unit, cachedTopic: TopicItem){
    callback(cachedTopic, false)
}
