/*
 * Holds a chat-guide opening text, an avatar and a JSON card string. Depending on cardType, it
 * lazily parses that card into either an agent card or a list of assistant entries, and caches the
 * result.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.fastjson.JSON
import java.io.Serializable

class TopicChatGuideContent : Serializable {
    /**
     * 首屏 开场白
     */
    var text: String? = null

    var avatar: String? = null

    /**
     * Agents or 提问图数据，JSON格式
     */
    var card: String? = null

    /**
     * Agents or 提问图 类型
     */
    var cardType: String? = null

    private var agentCardCache: TopicChatGuideAgentCard? = null
    fun getAgentCard(): TopicChatGuideAgentCard? {
        // Only cardType "agent" is parsed here; any other value, including null, returns null
        // without reading the card.
        if (cardType != "agent") {
            return null
        }
        // agent 卡片
        if (agentCardCache != null) {
            return agentCardCache
        }
        try {
            agentCardCache = JSON.parseObject(card, TopicChatGuideAgentCard::class.java)
        } catch (e: Exception) {
        }
        return agentCardCache
    }

    private var assistantListCache: List<ColdChatGuideContent> = emptyList()
    fun getAssistantList(): List<ColdChatGuideContent> {
        if (cardType != "assistant") {
            return emptyList()
        }

        // An empty cache counts as not yet parsed, so a card that throws or yields an empty list
        // is parsed again on every call.
        if (assistantListCache.isEmpty()) {
            assistantListCache = try {
                JSON.parseArray(card, ColdChatGuideContent::class.java) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        return assistantListCache
    }
}
