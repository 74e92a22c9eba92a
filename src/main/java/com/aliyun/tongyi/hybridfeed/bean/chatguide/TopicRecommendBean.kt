/*
 * Serializable implementation of the topic recommendation interface, with both fields starting
 * null and settable.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import java.io.Serializable

class TopicRecommendBean : ITopicRecommendBean, Serializable {
    override var recoid: String? = null

    override var topicList: List<TopicRecommendItem>? = null
}
