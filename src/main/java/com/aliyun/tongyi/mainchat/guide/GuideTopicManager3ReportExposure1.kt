/*
 * Posts a guide-topic exposure report with the action value, a timestamp in seconds, the current
 * topic's recoid and one entry for each listed query item.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.mainchat.guide.bean.QueryItem
import com.aliyun.tongyi.mainchat.guide.bean.TopicItem
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import java.util.UUID

private suspend fun reportExposure1(ac: GuideTopicManager3.ExposureAC, currentTopic: TopicItem?, topicList: List<QueryItem>) {
    // Unit is passed as the result class, and each call sends a newly generated random session id.
    ApiCaller.getInstance().callPostApi(
        GuestCompatConstants.urlGuideTopicExp, mapOf(
            "ac" to ac.value,
            "tm" to (System.currentTimeMillis() / 1000).toInt(),
            "source" to "",
            "recoid" to (currentTopic?.recoid ?: ""),
            "cid" to 0,
            "sence" to "main_agent_welcome_reco",
            "sessionId" to UUID.randomUUID().toString(),
            "content" to topicList.map {
                // Each entry repeats the topic recoid, which stays null when no topic is given,
                // unlike the top-level empty string.
                mapOf(
                    "id" to it.id,
                    "type" to it.type,
                    "recoid" to currentTopic?.recoid
                )
            }
        ),
        clazz = Unit::class.java
    )
}
