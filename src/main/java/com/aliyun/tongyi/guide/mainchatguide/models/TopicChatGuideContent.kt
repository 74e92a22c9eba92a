/*
 * Holds one guide entry whose raw card string is parsed with fastjson on demand, according to
 * cardType. The type "agent" yields a TopicChatGuideAgentCard, and "assistant" yields a list of
 * ColdChatGuideContent. Each parsed result is kept in a private field, so later reads can skip
 * parsing.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import com.alibaba.fastjson.JSON
import java.io.Serializable

class TopicChatGuideContent: Serializable {

    var cardType: String ?= null

    var card: String ?= null

    var text: String ?= null

    var avatar: String ?= null

    private var cachedAgentCard: TopicChatGuideAgentCard ?= null

    val agentCard: TopicChatGuideAgentCard?
        get() {
            if (cardType != "agent") {
                return null
            }
            // Only a non-null cached card is reused, so a null card or a failed parse is tried
            // again on each read.
            if (cachedAgentCard != null) {
                return cachedAgentCard
            }
            return (if (card != null) {
                try {
                    JSON.parseObject(card, TopicChatGuideAgentCard::class.java)
                } catch (e: Exception) {
                    null
                }
            } else null).also {
                cachedAgentCard = it
            }
        }

    private var cachedAssistantList: List<ColdChatGuideContent> = emptyList()

    val assistantList: List<ColdChatGuideContent>
        get() {
            if (cardType != "assistant") {
                return emptyList()
            }
            // An empty list counts as not cached, so an empty or unparseable card is parsed again
            // on each read.
            if (cachedAssistantList.isNotEmpty()) {
                return cachedAssistantList
            }
            // assistant 卡片类型
            val rst = if (card != null) {
                try {
                    JSON.parseArray(card, ColdChatGuideContent::class.java)
                } catch (e: Exception) {
                    emptyList()
                }
            } else {
                emptyList()
            }.also {
                cachedAssistantList = it  // 缓存解析结果
            }
            return rst
        }
}
