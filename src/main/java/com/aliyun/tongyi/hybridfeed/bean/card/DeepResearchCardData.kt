/*
 * Builds one deep-research card from a stream of JSON messages. onMessage merges each incoming
 * message with any earlier message that has the same id and stores the result in cardIdContentMap.
 * It then files that id under a header, plan, footer or step slot, chosen by the message's index,
 * metadata and content type. The getters turn a slot id back into its stored message and read its
 * text, status, URL or merged plugin result. cardBodyData bundles the plan message with the step
 * maps, and clone copies the slot ids and map structure into a new instance.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.mainchat.deepresearch.CardBodyData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.util.deepCopy
import com.aliyun.tongyi.hybridfeed.util.toConcurrentHashMap
import com.aliyun.tongyi.kit.utils.TLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * The content type passed to the base class is fixed to deep research; the other constructor
 * arguments are passed through unchanged.
 */
class DeepResearchCardData(senderType: String, renderType: String, groupId: String, extParams: Map<String, String> = emptyMap(), payloadParams: ConcurrentMap<String, String> = ConcurrentHashMap()) : BaseCardData(senderType, ContentType.DEEP_RESEARCH.type, renderType, groupId, extParams, payloadParams) {

    /**
     * Each slot holds a message id that points into cardIdContentMap, or null until a matching
     * message arrives.
     */
    private var headerKey: String? = null
    private var planKey: String? = null
    private var footerFirstKey: String? = null
    private var footerAiNoteKey: String? = null
    private var footerCodeDeployKey: String? = null
    private var footerLastKey: String? = null
    /**
     * Maps a step id to the ids of messages whose metadata carries that step_id; a set, so
     * repeated incremental chunks of one id are recorded once.
     */
    private var stepIdContentKeysMap: MutableMap<Int, MutableSet<String>> = ConcurrentHashMap()
    /**
     * Maps a step id to the id of the latest search_report plugin message for that step.
     */
    private var stepIdSearchReferenceMap: MutableMap<Int, String> = ConcurrentHashMap()
    /**
     * Maps a message id to the latest stored message, already merged with earlier chunks of the
     * same id; every getter reads from here.
     */
    private var cardIdContentMap: MutableMap<String, JSONObject> = ConcurrentHashMap()

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is DeepResearchCardData && areAllThingsTheSame(other)
    }

    override fun areContentsTheSame(other: BaseCardData): Boolean {
        // Compares slot ids and the step and content maps; comparing the maps compares the stored
        // JSONObjects by their entries.
        var same = (other is DeepResearchCardData && areItemsTheSame(other))
            && (other.headerKey == headerKey
            && other.planKey == planKey
            && other.footerFirstKey == footerFirstKey
            && other.footerAiNoteKey == footerAiNoteKey
            && other.footerCodeDeployKey == footerCodeDeployKey
            && other.footerLastKey == footerLastKey
            && other.stepIdContentKeysMap == stepIdContentKeysMap
            && other.cardIdContentMap == cardIdContentMap)
        TLogger.info(TAG, "areContentsTheSame : $same")
        return same
    }

    override fun onOpen(timestamp: Long) {
        // Records the open event as the last message status in payloadParams; the timestamp is not
        // used.
        payloadParams[PayloadParamType.MSG_LAST_STATUS.type] = MessageType.TYPE_ON_OPEN.type
    }

    override fun onMessage(msg: JSONObject, otherIncremental: Boolean) {
        TLogger.info(TAG, "onMessage : $msgId : $incremental -> $msg")

        // These fields are read before the message is changed below, so index and metadata come
        // from the incoming chunk.
        val id = msg.getString("id")
        val contentType = msg.getString("contentType")
        val index = msg.getInteger("index")
        val metadata = msg.getJSONObject("metadata")
        val incremental = msg.getBoolean("incremental")

        // A message with no id cannot be merged or keyed, so it is dropped.
        if (id.isNullOrEmpty()) return

        when (contentType) {
            ContentType.TEXT.type -> {
                // Incremental text is appended to what is stored for the id: stored content "Hel"
                // with appendTimes 0 plus chunk "lo" gives "Hello" with appendTimes 1; a first
                // chunk or a full message starts again at 0.
                if (incremental == true) {
                    val existingContent = cardIdContentMap[id]
                    if (existingContent != null) {
                        val newContent = msg.getString("content")
                        msg["content"] = existingContent.getString("content") + newContent
                        msg["appendTimes"] = existingContent.getInteger("appendTimes") + 1
                    } else {
                        msg["appendTimes"] = 0
                    }
                } else {
                    msg["appendTimes"] = 0
                }
            }

            ContentType.PLUGIN.type -> {
                val pluginCode = msg.getString("pluginCode")
                // For these plugin codes, pluginResult is copied to the top-level
                // contentPluginResult field, which getContentPluginResultText reads, and
                // incremental chunks are appended to it; other plugin codes are stored unchanged.
                when (pluginCode) {
                    "code_summary", "code_deploy" -> {
                        if (incremental == true) {
                            val existingContent = cardIdContentMap[id]
                            if (existingContent != null) {
                                val newPluginResult = msg.getJSONObject("content").getString("pluginResult")
                                msg["contentPluginResult"] = existingContent.getString("contentPluginResult") + newPluginResult
                                msg["appendTimes"] = existingContent.getInteger("appendTimes") + 1
                            } else {
                                msg["contentPluginResult"] = msg.getJSONObject("content").getString("pluginResult")
                                msg["appendTimes"] = 0
                            }
                        } else {
                            msg["contentPluginResult"] = msg.getJSONObject("content").getString("pluginResult")
                            msg["appendTimes"] = 0
                        }
                    }

                    // pluginResult may be a JSON array; only the last element's content is used
                    "code_content" -> {
                        if (incremental == true) {
                            val existingContent = cardIdContentMap[id]
                            if (existingContent != null) {
                                var newPluginResult: String? = msg.getJSONObject("content").getString("pluginResult")
                                // For example, a pluginResult of [{"content":"a"},{"content":"b"}]
                                // becomes b, which is then appended like a plain string chunk.
                                if (newPluginResult?.startsWith("[") == true && newPluginResult.endsWith("]")) {
                                    val jsonArray = JSON.parseArray(newPluginResult)
                                    newPluginResult = jsonArray.getJSONObject(jsonArray.size - 1).getString("content")
                                }
                                msg["contentPluginResult"] = existingContent.getString("contentPluginResult") + newPluginResult
                                msg["appendTimes"] = existingContent.getInteger("appendTimes") + 1
                            } else {
                                var newPluginResult: String? = msg.getJSONObject("content")?.getString("pluginResult")
                                if (newPluginResult?.startsWith("[") == true && newPluginResult.endsWith("]")) {
                                    val jsonArray = JSON.parseArray(newPluginResult)
                                    newPluginResult = jsonArray.getJSONObject(jsonArray.size - 1).getString("content")
                                }
                                msg["contentPluginResult"] = newPluginResult
                                msg["appendTimes"] = 0
                            }
                        } else {
                            var newPluginResult: String? = msg.getJSONObject("content")?.getString("pluginResult")
                            if (newPluginResult?.startsWith("[") == true && newPluginResult.endsWith("]")) {
                                val jsonArray = JSON.parseArray(newPluginResult)
                                newPluginResult = jsonArray.getJSONObject(jsonArray.size - 1).getString("content")
                            }
                            msg["contentPluginResult"] = newPluginResult
                            msg["appendTimes"] = 0
                        }
                    }

                    "ai_note" -> {
                        if (incremental == true) {
                            val existingContent = cardIdContentMap[id]
                            if (existingContent != null) {
                                val newPluginResult = msg.getJSONObject("content").getString("pluginResult")
                                msg["contentPluginResult"] = existingContent.getString("contentPluginResult") + newPluginResult
                                msg["appendTimes"] = existingContent.getInteger("appendTimes") + 1
                            } else {
                                msg["contentPluginResult"] = msg.getJSONObject("content").getString("pluginResult")
                                msg["appendTimes"] = 0
                            }
                        } else {
                            msg["contentPluginResult"] = msg.getJSONObject("content").getString("pluginResult")
                            msg["appendTimes"] = 0
                        }
                    }
                }

            }
        }

        // The merged message replaces any earlier one for this id, so the map holds the
        // accumulated content for the id.
        cardIdContentMap[id] = msg

        // A message without metadata is a header or footer message: index 0 marks the header, and
        // a null index goes to the footer rules.
        if (metadata == null || metadata.isEmpty()) {
            if (index != null && index == 0) {
                headerKey = id
            } else {
                when (contentType) {
                    ContentType.TEXT.type -> {
                        // The first text message sets footerFirstKey and the next text message
                        // sets footerLastKey, whatever its id; once both are set, later text
                        // messages change no slot, though their content is still stored.
                        if (footerFirstKey == null) {
                            footerFirstKey = id
                        } else if (footerLastKey == null) {
                            footerLastKey = id
                        }
                    }

                    ContentType.CARD.type -> {
                        // Only CARD messages with these card codes get a footer slot, and a later
                        // message with the same code replaces the earlier id.
                        when (msg.getString("cardCode")) {
                            "ai_note" -> {
                                footerAiNoteKey = id
                            }

                            "code_deploy" -> {
                                footerCodeDeployKey = id
                            }
                        }
                    }


                }
            }
        } else {
            // Any plan_id, whatever its value, makes this message the plan, and a later plan
            // message replaces it.
            val planId = metadata.getString("plan_id")
            val stepId = metadata.getInteger("step_id")

            planId?.let {
                planKey = id
            }

            stepId?.let {
                // A message with both plan_id and step_id fills the plan slot and is also listed
                // under its step.
                val existingList = stepIdContentKeysMap[stepId]
                if (existingList != null) {
                    existingList.add(id)
                } else {
                    stepIdContentKeysMap[stepId] = mutableSetOf(id)
                }
            }

            if (contentType == ContentType.PLUGIN.type) {
                if (stepId != null && msg.getString("pluginCode") == "search_report") {
                    // For each step, the latest search_report message wins.
                    stepIdSearchReferenceMap[stepId] = id
                }
            }
        }
    }

    override fun clone(): DeepResearchCardData {
        // A fresh instance is built; the JSONObject values in cardIdContentMap are the same
        // objects in both cards, and toMutableMap gives ordinary maps rather than
        // ConcurrentHashMap.
        val newCardData = DeepResearchCardData(senderType, renderType, groupId, extParams.deepCopy(), payloadParams.deepCopy().toConcurrentHashMap())

        newCardData.headerKey = headerKey
        newCardData.planKey = planKey
        newCardData.footerFirstKey = footerFirstKey
        newCardData.footerAiNoteKey = footerAiNoteKey
        newCardData.footerCodeDeployKey = footerCodeDeployKey
        newCardData.footerLastKey = footerLastKey
        // Each step's set is copied, so adding ids to the clone's sets leaves this card unchanged.
        newCardData.stepIdContentKeysMap = stepIdContentKeysMap.mapValues { it.value.toMutableSet() }.toMutableMap()
        newCardData.stepIdSearchReferenceMap = stepIdSearchReferenceMap.toMutableMap()
        newCardData.cardIdContentMap = cardIdContentMap.mapValues { it.value }.toMutableMap()

        return newCardData
    }

    /**
     * Each getter resolves a slot id through cardIdContentMap and returns null when the slot is
     * unset or the message is absent.
     */
    fun getHeaderStatus(): String? {
        return getStatus(headerKey)
    }

    fun getHeaderContextText(): String? {
        return getContentText(headerKey)
    }

    fun getFooterFirstContextText(): String? {
        return getContentText(footerFirstKey)
    }

    fun getFooterLastContextText(): String? {
        return getContentText(footerLastKey)
    }

    fun getFooterAiNoteJSONObject(): JSONObject? {
        return getJSONObject(footerAiNoteKey)
    }

    fun getFooterCodeDeployJSONObject(): JSONObject? {
        return getJSONObject(footerCodeDeployKey)
    }

    fun getFooterCodeDeployContextUrl(): String? {
        return getContentUrl(footerCodeDeployKey)
    }

    fun getJSONObject(key: String?): JSONObject? {
        if (key == null) return null
        return cardIdContentMap[key]
    }

    fun getStatus(key: String?): String? {
        if (key == null) return null
        return cardIdContentMap[key]?.getString("status")
    }

    /**
     * Returns content only for TEXT messages; a slot that holds another content type gives null.
     */
    fun getContentText(key: String?): String? {
        if (key == null) return null
        return cardIdContentMap[key]?.let {
            if (it.getString("contentType") == ContentType.TEXT.type) {
                it.getString("content")
            } else null
        }
    }

    /**
     * For CARD messages the URL sits inside the content object; a missing content object also
     * gives null.
     */
    fun getContentUrl(key: String?): String? {
        if (key == null) return null
        return cardIdContentMap[key]?.let {
            if (it.getString("contentType") == ContentType.CARD.type) {
                it.getJSONObject("content")?.getString("url")
            } else null
        }
    }

    /**
     * Returns the merged result built in onMessage, not the raw content.pluginResult of the last
     * chunk.
     */
    fun getContentPluginResultText(key: String?): String? {
        if (key == null) return null
        return cardIdContentMap[key]?.let {
            if (it.getString("contentType") == ContentType.PLUGIN.type) {
                it.getString("contentPluginResult")
            } else null
        }
    }

    /**
     * Closing leaves all stored state unchanged.
     */
    override fun onClosed(msg: JSONObject, timestamp: Long) {
    }

    /**
     * Returns null until a plan message has been stored; the selected step id is parsed with
     * toInt, which throws NumberFormatException on a non-numeric value, and the maps are passed as
     * they are.
     */
    fun cardBodyData(): CardBodyData? {
        return getJSONObject(planKey)?.let {
            CardBodyData(it, stepIdContentKeysMap, stepIdSearchReferenceMap, cardIdContentMap, payloadParams[PayloadParamType.DEEP_RESEARCH_SELECT_STEP_ID.type]?.toInt(), payloadParams[PayloadParamType.SESSION_ID.type], getFooterCodeDeployContextUrl())
        }
    }

    /**
     * A failure leaves all stored state unchanged.
     */
    override fun onFailure(errorCode: String, errorMsg: String) {
    }

    companion object {
        const val TAG = "DeepResearchCardData"
    }
}
