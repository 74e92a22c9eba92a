/*
 * Single query string listed in a topic item's queryList.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class TopicRecommendQuery: Serializable {

    var query: String? = null

}
