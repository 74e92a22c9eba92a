/*
 * Recommendation result: a recoid plus a nullable list of topic items.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class TopicRecommendBean: Serializable {

    var recoid: String? = null

    var topicList: List<TopicRecommendItem>? = null

}
