/*
 * Models one recommended topic item whose cardContent holds JSON that is read according to
 * cardType: "picture" and "agent" become single card objects, and "assistant" becomes a list. Each
 * getter parses that JSON the first time it is called and keeps the result in a private cache.
 * Parse errors are swallowed and turned into null or an empty list. toReportParam calls the card
 * getters and flattens the item, plus its matching card, into a fastjson JSONObject for reporting.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import java.io.Serializable

class TopicRecommendItem : Serializable {
    var id: String? = null
    var avatar: String? = null
    var avatarLight: String? = null
    var avatarDark: String? = null
    var cardContent: String? = null
    var cardType: String? = null
    var changeTopicBtn: Boolean = false

    var enterContext: Boolean? = null
    var exposureDedup: Boolean = true

    var queryList: List<QueryItem>? = null

    var resultType: String? = null
    var tags: String? = null
    var text: String? = null

    /**
     * A null or empty cache means the content is either not parsed yet or failed to parse, so such
     * items re-parse on every call.
     */
    private var agentCache: TopicChatGuideAgentCard? = null

    private var pictureCardCache: TopicChatGuidePictureCard? = null

    private var assistantListCache: List<ColdChatGuideContent> = emptyList()

    fun getPictureCard(): TopicChatGuidePictureCard? {
        val codeResult = pictureCardCache
        if (codeResult != null) {
            return codeResult
        }
        // The cache is checked before the type, so cardType only gates a fresh parse.
        if (cardType != "picture") {
            return null
        }
        val card = this.cardContent?.let {
            // Malformed JSON yields null instead of throwing; that null is stored, so the next
            // call tries again.
            try {
                val parseCard = JSON.parseObject(it, TopicChatGuidePictureCard::class.java)
                parseCard
            } catch (e: Exception) {
                null
            }
        }
        pictureCardCache = card
        return card
    }

    fun getAgentCard(): TopicChatGuideAgentCard? {
        val codeResult = agentCache
        if (codeResult != null) {
            return codeResult
        }
        if (cardType != "agent") {
            return null
        }
        val card = this.cardContent?.let {
            try {
                val parseCard = JSON.parseObject(it, TopicChatGuideAgentCard::class.java)
                parseCard
            } catch (e: Exception) {
                null
            }
        }
        agentCache = card
        return card
    }

    fun getAssistantList(): List<ColdChatGuideContent> {
        // The type check runs before the cache, so a non-assistant item always gets an empty list
        // even if the cache was filled earlier.
        if (this.cardType != "assistant") {
            return emptyList()
        }
        if (assistantListCache.isEmpty()) {
            return this.cardContent?.let {
                try {
                    // A null parse result is mapped to an empty list.
                    val parseArray = JSON.parseArray(it, ColdChatGuideContent::class.java) ?: emptyList()
                    parseArray
                } catch (e: Exception) {
                    emptyList<ColdChatGuideContent>()
                }
            }.also {
                // Only null cardContent skips the write; an empty parsed list is stored but still
                // looks unparsed next time.
                if (it != null) {
                    assistantListCache = it
                }
            } ?: emptyList()
        }
        return assistantListCache
    }

    fun toReportParam(currentQueryItems: List<QueryItem>?, isReply: Boolean): JSONObject {
        // Both getters run whatever the type, but each returns null unless cardType matches, so at
        // most one nested card is added.
        val card = getAgentCard()
        val pictureCard = getPictureCard()

        return JSONObject().apply {
            put("id", id)
            put("exposure_dedup", exposureDedup)
            put("text", text)
            put("tags", tags)
            put("avatar", avatar)
            put("type", cardType)

            // For cardType "agent" with unparseable content, no "agent" key is written and the
            // flat fields are still reported.
            if (cardType == "agent" && card != null) {
                put("agent", JSONObject().apply {
                    put("icon", card.icon)
                    put("title", card.title)
                    put("sub_title", card.subTitle)
                    put("url", card.url)
                })
            } else if (cardType == "picture" && pictureCard != null) {
                put("picture", JSONObject().apply {
                    put("prompt", pictureCard.prompt)
                    put("size", pictureCard.size)
                    put("url", pictureCard.url)
                })
            }

            put("result_type", resultType)

            // Explicit items win; otherwise replies carry none and other cases carry the item's own list
            put(
                "query_list",
                currentQueryItems
                ?: if (isReply) null else queryList
            )
        }
    }
}
