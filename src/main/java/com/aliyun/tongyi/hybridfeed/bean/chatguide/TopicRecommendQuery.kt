/*
 * Serializable holder of a single nullable query string, null until set.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import java.io.Serializable

class TopicRecommendQuery : Serializable {
    var query: String? = null
}
