/*
 * Holds greeting data parsed with fastjson. topic_list maps to topicList, and clientReceivedTime
 * is set locally.
 */
package com.aliyun.tongyi.mainchat.guide.bean

import com.alibaba.fastjson.annotation.JSONField

class GuideGreetData {
    var recoid: String? = null
    @JSONField(name = "topic_list")
    var topicList: List<TopicItem>? = null
    /**
     * 本地数据
     */
    var clientReceivedTime: Long? = null
}
