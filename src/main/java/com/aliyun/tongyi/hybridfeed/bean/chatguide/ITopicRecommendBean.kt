/*
 * Declares a read-only recoid and a mutable, nullable list of topic items.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

interface ITopicRecommendBean {
    val recoid: String?
    var topicList: List<TopicRecommendItem>?
}
