/*
 * Turns chat feed cards into copyable text, gathering every card that shares the MESSAGE_ID
 * payload value of a given card. The matches either go through getContent, which strips markup by
 * content type into a shared StringBuffer, or through getAiWriteMultiResultCard, which pulls one
 * tab's article out of nested plugin JSON. isJsonString picks the getContent branch, and output
 * follows card-list order.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.AiWriteMultiResultPluginResult
import com.aliyun.tongyi.hybridfeed.bean.entity.ContentEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeAiWriteMultiResultEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.kit.utils.JsonUtil

object CopyCardDataUtil {

    /**
     * Joins the content of every card with cardData's message id, cardData included, in list order
     * with no separator between cards.
     */
    fun findCopyAllCardByMsgId(cardData: BaseCardData, cards: List<BaseCardData>): String {
        val content = StringBuffer()
        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type]
        cards.filter {
            it.payloadParams[PayloadParamType.MESSAGE_ID.type] == messageId
        }.forEach {
            getContent(it.getContent(), it.contentType, content)
        }
        return content.toString()
    }
    
    /**
     * Returns the plugin result whose id equals tabId; it is empty when no entry matches or the
     * plugin payload has no content string.
     */
    fun findCopyAllArticleFromPlugin(
        cardData: BaseCardData,
        cards: List<BaseCardData>,
        tabId: String?,
    ): String {
        val content = StringBuffer()
        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type]
        return getAiWriteMultiResultCard(cards, messageId as String?, tabId, content)
    }

    /**
     * position must be at most cards.size, since the backward title search starts at position - 1;
     * the LinkedHashMap keeps the four keys in insertion order.
     */
    fun findHandwrittenSendCard(
        cardData: BaseCardData,
        position: Int,
        cards: List<BaseCardData>,
        tabId: String?
    ): Map<String, String> {
        val result = LinkedHashMap<String, String>()

        val content = StringBuffer()
        var title = ""
        // Takes the nearest earlier card whose last content item is TEXT; for position 3 it tries
        // indices 2, 1, then 0, and the title stays empty if none match.
        for (i in (position - 1) downTo 0) {
            if (cards[i].lastOrNullContent()?.contentType() == ContentType.TEXT.type) {
                title = cards[i].getContent()
                break
            }
        }

        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type]
        // Only TEXT cards of the message feed the content, so plugin, image and other kinds are
        // left out.
        val list = cards.filter {
            it.payloadParams[PayloadParamType.MESSAGE_ID.type] == messageId
        }
            .filter { it.contentType == ContentType.TEXT.type }
        list.forEach {
            getContent(it.getContent(), it.contentType, content)
        }

        var contentStr = removeTyReferences(content.toString())

        // With a tab id, the title becomes the first sender text card in the whole list. Plugin
        // entries for the tab are collected into a fresh buffer and replace the text content.
        if (tabId != null && tabId.isNotEmpty()) {
            for (i in cards.indices) {
                if (cards[i].contentType == ContentType.TEXT.type && cards[i].cardType == CardType.SENDER_NORMAL_TEXT_NATIVE) {
                    title = cards[i].getContent()
                    break
                }
            }
            contentStr = getAiWriteMultiResultCard(cards, messageId, tabId, StringBuffer())
        }

        result["title"] = title
        result["content"] = contentStr
        result["source"] = "mainChatQA"
        result["import2Knowledge"] = "true"

        return result
    }

    private fun getAiWriteMultiResultCard(
        cardList: List<BaseCardData>,
        messageId: String?,
        resultId: String?,
        content: StringBuffer
    ): String {
        val findPluginList = cardList.filter {
            messageId == it.payloadParams[PayloadParamType.MESSAGE_ID.type] &&
                    it.contentType == ContentType.PLUGIN.type &&
                    it.cardType == CardType.AI_WRITING_MULTI_RESULTS
        }
        val pluginContentEntity = findPluginList[0]
            .firstOrNullContent()

        // The payload is nested twice: this content string holds JSON whose pluginResult field is
        // itself a JSON array string of id and text entries.
        val pluginContentJson = pluginContentEntity?.getString("content")
        pluginContentJson?.let {
            val pluginContent =
                JsonUtil.fromJson(pluginContentJson, NativeAiWriteMultiResultEntity::class.java)
            if (!pluginContent?.pluginResult.isNullOrEmpty()) {
                val pluginResultArr = pluginContent?.pluginResult?.let { json ->
                    JSON.parseArray(json, AiWriteMultiResultPluginResult::class.java)
                }
                // Every entry with a matching id is appended, so duplicate ids put their texts
                // back to back.
                pluginResultArr?.forEach { result ->
                    if (result.id == resultId) content.append(result.content)
                }
            }
        }
        return content.toString()
    }

    private fun removeTyReferences(text: String?): String {
        text ?: return ""
        return text
    }

    /**
     * JSON content is handled by type: TEXT drops card plugin-name tags, TEXT_2_IMAGE drops spans
     * from ![ to the next ), PLUGIN and THINK take the parsed content field, QUERY_URL stays
     * whole, and other types add nothing. Non-JSON content is appended unless it is an image or
     * file type.
     */
    private fun getContent(content: String?, contentType: String?, pContent: StringBuffer) {
        if (isJsonString(content)) {
            if (contentType == ContentType.TEXT.type) {
                pContent.append(content?.replace(Regex("<card data-plugin-name=\".*?\">"), ""))
            } else if (contentType == ContentType.QUERY_URL.type) {
                pContent.append(content)
            } else if (contentType == ContentType.TEXT_2_IMAGE.type) {
                pContent.append(content?.replace(Regex("!\\[.*?\\)"), ""))
            } else if (contentType == ContentType.PLUGIN.type) {
                val jsonContent = JsonUtil.fromJson(content, ContentEntity::class.java) as ContentEntity
                pContent.append(jsonContent.content)
            } else if (contentType == ContentType.THINK.type) {
                val jsonContent = JsonUtil.fromJson(content, ContentEntity::class.java) as ContentEntity
                pContent.append(jsonContent.content)
            }
        } else if (contentType != ContentType.IMAGE.type
            && contentType != ContentType.MULTI_IMAGE.type
            && contentType != ContentType.FILE.type
            && contentType != ContentType.MULTI_FILE.type
        ) {
            // Example: "a[(1)]b" becomes "ab", and six newlines become four because the replace
            // makes a single pass.
            pContent.append(content?.replace(Regex("\\[\\(.*?\\)\\]"), "")?.replace("\n\n\n\n", "\n\n"))
        }
    }

    /**
     * True only when text is non-empty after trimming and fastjson parses it to an object or
     * array; a scalar such as "42" or a JSONException gives false.
     */
    private fun isJsonString(text: String?): Boolean {
        if (text == null) {
            return false
        }
        val length = text.length - 1
        var startOffset = 0
        var endOffset: Int = length
        var isPadding = true
        // trim leading and trailing control/space characters
        while (startOffset <= endOffset) {
            if (isPadding) {
                val c: Char = text[startOffset]
                if (c > ' ') {
                    isPadding = false
                } else {
                    startOffset++
                }
            } else {
                if (text[endOffset] > ' ') {
                    break
                }
                endOffset--
            }
        }
        if (text.subSequence(startOffset, endOffset + 1).toString().isEmpty()) {
            return false
        }
        return try {
            val obj: Any? = JSON.parse(text)
            obj is JSONObject || obj is JSONArray
        } catch (e: JSONException) {
            false
        }
    }
}
