/*
 * Pairs a topic recommendation with a recoid, marking whether it was removed and its creation time
 * in epoch milliseconds.
 */
package com.aliyun.tongyi.guide.mainchatguide

import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicRecommendItem

class GuideTopicItem(val topic: TopicRecommendItem, val recoid: String) {
    //是否被移除
    var removed: Boolean = false
    //创建时间
    var createTime: Long = System.currentTimeMillis()
}
