/*
 * Builds plain text from chat feed cards that share a message id, either across all content types
 * or, together with a preceding title text, as a title/content/source map limited to text cards.
 * Both public methods first keep the cards whose MESSAGE_ID payload value equals the given card's.
 * They then pass each kept card's raw content string and its content type to getContent, which
 * appends a cleaned piece to a StringBuffer owned by that call. getContent relies on isJsonString
 * to choose between type-specific cleanup and a raw append. The object keeps no state between
 * calls.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.DynamicCardData
import com.aliyun.tongyi.hybridfeed.bean.card.StaticCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.ContentEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.kit.utils.JsonUtil

object BaseCardDataUtil {
    /**
     * Concatenates, in list order, the content of every card whose message id matches cardData's,
     * whatever its content type. A null id on cardData matches every card that also lacks one.
     * Dynamic cards contribute each item of contents, and static cards contribute their single
     * content string or an empty one.
     */
    fun findAllCardByMsgId(cardData: BaseCardData, cards: List<BaseCardData>): String {
        val content = StringBuffer()
        val currentMessageId = cardData.payloadParams.get(PayloadParamType.MESSAGE_ID.type)
        //循环获取MessageId
        val dynamicCardDataList: MutableList<BaseCardData> = cards.filter {
            currentMessageId == it.payloadParams.get(PayloadParamType.MESSAGE_ID.type)
        }.toMutableList()

        dynamicCardDataList.forEach {
            if (it is DynamicCardData) {
                val contentType = it.contentType
                it.contents.forEach {
                    val contentJson = it.getString("content")
                    getContent(contentJson, contentType, content)
                }
            } else if (it is StaticCardData) {
                val contentType = it.contentType
                val contentJson = it.content?.getString("content") ?: ""
                getContent(contentJson, contentType, content)
            }
        }
        return content.toString()
    }

    /**
     * Returns a map with title, content and source. position must not exceed cards.size. A
     * position of 0 gives an empty title because the backward range is then empty.
     */
    fun findHandwrittenSendCard(
        cardData: BaseCardData,
        position: Int,
        cards: List<BaseCardData>
    ): Map<String, String> {
        val map = mutableMapOf<String, String>()

        var title_text = ""
        //循环查找到第一个静态卡片的文本text
        for (i in position - 1 downTo 0) {
            if (cards[i] is StaticCardData) {
                val contentType = (cards[i] as StaticCardData).content?.getString("contentType") ?: ""
                if (contentType == ContentType.TEXT.type) {
                    title_text = (cards[i] as StaticCardData).content?.getString("content") ?: ""
                    break
                }
            } else if (cards[i] is DynamicCardData) {
                if ((cards[i] as DynamicCardData).contentType == ContentType.TEXT.type) {
                    // A dynamic text card's title is all of its content items joined with no
                    // separator.
                    val texts = (cards[i] as DynamicCardData).contents.map { it.getString("content") }
                    title_text = texts.joinToString("")
                    break
                }
            }
        }

        val content = StringBuffer()
        val currentMessageId = cardData.payloadParams.get(PayloadParamType.MESSAGE_ID.type)
        //循环获取MessageId
        val dynamicCardDataList: MutableList<BaseCardData> = cards.filter {
            currentMessageId == it.payloadParams.get(PayloadParamType.MESSAGE_ID.type)
        }.toMutableList()


        dynamicCardDataList.forEach {
            if (it is DynamicCardData) {
                //如果是文本才算内容
                if (it.contentType == ContentType.TEXT.type) {
                    val contentType = it.contentType
                    it.contents.forEach {
                        val contentJson = it.getString("content")
                        getContent(contentJson, contentType, content)
                    }
                }
            } else if (it is StaticCardData) {
                val contentType = it.contentType
                if (contentType == ContentType.TEXT.type) {
                    val contentJson = it.content?.getString("content") ?: ""
                    getContent(contentJson, contentType, content)
                }
            }
        }


        map["title"] = title_text
        // Reference markers are stripped from the joined content only, never from the title.
        map["content"] = removeTyReferences(content.toString())
        map["source"] = "mainChatQA"
        return map
    }

    /**
     * Deletes every literal [ty-reference](digits) marker, so "a[ty-reference](12)b" becomes "ab".
     * A null input gives an empty string.
     */
    private fun removeTyReferences(text: String?): String {
        if (text == null) {
            return ""
        }
        val pattern = Regex("""\[ty-reference\]\(\d+\)""")
        return pattern.replace(text, "");
    }


    /**
     * Appends the cleaned form of one content string to pContent. A string that parses as a JSON
     * object or array gets handling by type, and a type not listed appends nothing.
     */
    private fun getContent(content: String?, contentType: String?, pContent: StringBuffer) {
        if (isJsonString(content)) {
            if (contentType == ContentType.TEXT.type) {
                // Removes only opening card tags, up to the first quote followed by a bracket, so
                // <card data-plugin-name="x"> disappears while the text after it and any closing
                // tag stay.
                val regex = Regex("<card data-plugin-name=\".*?\">")
                pContent.append(content?.replace(regex, ""))
            } else if (contentType == ContentType.FILE.type) {
                pContent.append(content)
            } else if (contentType == ContentType.QUERY_URL.type) {
                pContent.append(content)
            } else if (contentType == ContentType.TEXT_2_IMAGE.type) {
                // Drops markdown image markup from "![" to the nearest ")", so "a![p](u)b" becomes
                // "ab". The match never crosses a line break.
                val regex = Regex("!\\[.*?\\)")
                pContent.append(content?.replace(regex, ""))

            } else if (contentType == ContentType.IMAGE.type) {
                pContent.append(content)
            } else if (contentType == ContentType.PLUGIN.type) {
                // Plugin and think payloads are parsed into ContentEntity, and only its content
                // field is kept.
                pContent.append((JsonUtil.fromJson(content, ContentEntity::class.java) as ContentEntity).content)

            } else if (contentType == ContentType.THINK.type) {
                pContent.append((JsonUtil.fromJson(content, ContentEntity::class.java) as ContentEntity).content)
            }
        } else {
            // Non-JSON text is appended unchanged, so text cards lose their card tags only when
            // their content parses as JSON. Non-JSON image and file content adds nothing.
            if (contentType == ContentType.IMAGE.type || contentType == ContentType.FILE.type) {
            } else {
                pContent.append(content)
            }
        }
    }

    /**
     * True only when text is non-blank and fastjson parses it into an object or array. A bare JSON
     * string or number returns false, and a JSONException also yields false. The blank check trims
     * characters up to space, but parsing uses the untrimmed text.
     */
    private fun isJsonString(text: String?): Boolean {
        if (text == null) return false
        val trimStr = text.trim { it <= ' ' } // 去除空格和回车
        if (trimStr.isEmpty()) return false
        return try {
            val obj = JSON.parse(text)
            obj is JSONObject || obj is JSONArray
        } catch (e: JSONException) {
            false
        }
    }
}
