/*
 * Describes one recommended topic. Its cardContent string is parsed by fastjson, on first access,
 * into a picture card or an agent card, and the result is cached. toReportParam reads both
 * getters, then builds a fastjson JSONObject from the plain fields. It adds a nested object for
 * the card that cardType names.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.Serializable

class TopicRecommendItem: Serializable {

    var id: String? = null

    var undertaken = false

    var text: String? = null

    var tags: String? = null

    var cardType: String? = null

    var cardContent: String? = null

    var avatar: String? = null

    var queryList: List<TopicRecommendQuery>? = null

    private var cachedPictureCard: TopicChatGuidePictureCard? = null

    val pictureCard: TopicChatGuidePictureCard? get() {
        // Parsing here ignores cardType, so the same cardContent may be read as either card; a
        // null result is not cached and is parsed again on the next read.
        if (cachedPictureCard != null) {
            return cachedPictureCard
        }
        val rst = if (cardContent != null) {
            try {
                JSON.parseObject(cardContent, TopicChatGuidePictureCard::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }.also {
            cachedPictureCard = it
        }
        return rst
    }

    private var cachedAgent: TopicChatGuideAgentCard? = null

    val agentCard: TopicChatGuideAgentCard? get() {
        if (cachedAgent != null) {
            return cachedAgent
        }
        val rst = if (cardContent != null) {
            try {
                JSON.parseObject(cardContent, TopicChatGuideAgentCard::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }.also {
            cachedAgent = it
        }
        return rst
    }

    // 话题引导上报参数
    fun toReportParam(): JSONObject {
        // Both getters run before cardType is checked, so each parse is attempted, and cached if
        // it succeeds, whatever the type.
        val agentCard: TopicChatGuideAgentCard? = agentCard
        val pictureCard: TopicChatGuidePictureCard? = pictureCard
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("undertaken", undertaken)
        obj.put("text", text)
        obj.put("tags", tags)
        obj.put("avatar", avatar)
        obj.put("type", cardType)
        // Only "agent" or "picture" adds a nested object, and only when that card parsed; for
        // example, cardType "agent" with a null cardContent sends just the plain fields and no
        // agent key.
        if (cardType == "agent") {
            if (agentCard != null) {
                val agent = JSONObject()
                agent.put("icon", agentCard.icon)
                agent.put("title", agentCard.title)
                agent.put("sub_title", agentCard.subTitle)
                agent.put("url", agentCard.url)
                obj.put("agent", agent)
            }
        } else if (cardType == "picture") {
            if (pictureCard != null) {
                val picObj = JSONObject()
                picObj.put("prompt", pictureCard.prompt)
                picObj.put("size", pictureCard.size)
                picObj.put("url", pictureCard.url)
                obj.put("picture", picObj)
            }
        }
        // queryList is put as the bean list itself rather than converted field by field like the
        // cards.
        obj.put("query_list", queryList)
        return obj
    }
}
