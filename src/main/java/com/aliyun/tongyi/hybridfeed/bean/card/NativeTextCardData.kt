/*
 * Tracks one text card's state as a message stream arrives. onMessage keeps the latest message
 * JSON and its metadata, then appends the message text to a buffer or replaces the buffer,
 * depending on the message's incremental flag. For cards whose channel ext param is "quark", it
 * also merges the multi_load entries into a map keyed by source_seq. onContent writes raw strings
 * into the same buffer, and getContent reads it back. Lifecycle callbacks record status, close
 * time and error details in payloadParams, and the content accessors treat the card as holding
 * only the last message received.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.util.content
import com.aliyun.tongyi.hybridfeed.util.contentOfContent
import com.aliyun.tongyi.hybridfeed.util.incremental
import com.aliyun.tongyi.hybridfeed.util.metadata
import com.aliyun.tongyi.hybridfeed.util.deepCopy
import com.aliyun.tongyi.hybridfeed.util.mutableMapDeepCopy
import com.aliyun.tongyi.hybridfeed.util.toConcurrentHashMap
import com.aliyun.tongyi.kit.utils.GsonUtil

import io.noties.markwon.core.quark.QuarkMetaData

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

class NativeTextCardData(
    senderType: String,
    contentType: String,
    renderType: String,
    groupId: String,
    extParams: Map<String, String> = emptyMap(),
    payloadParams: ConcurrentMap<String, String> = ConcurrentHashMap(),

) : BaseCardData(senderType, contentType, renderType, groupId, extParams, payloadParams) {

    /**
     * Reflects only the most recent onMessage call; true means that message's text was appended to
     * the buffer instead of replacing it.
     */
    var contentIncremental: Boolean = false
        private set

    /**
     * The only message retained, so every content accessor below returns or iterates this single
     * object and earlier messages are not reachable.
     */
    private var lastContent: JSONObject? = null

    private var metadata: JSONObject? = null

    /**
     * Entries accumulate across messages: putAll overwrites an existing source_seq key but nothing
     * ever removes keys.
     */
    var quarkMetaDataMap: MutableMap<String, QuarkMetaData> = mutableMapOf<String, QuarkMetaData>()
        private set

    /**
     * A non-incremental update swaps in a new buffer instead of clearing this one.
     */
    private var curContentStringBuffer: StringBuffer = StringBuffer()

    override fun onMessage(msg: JSONObject, otherIncremental: Boolean) {
        lastContent = msg
        metadata = msg.metadata()
        // Quark channel: index the multi_load metadata entries by their source sequence
        if (extParams[ExtParamType.CHANNEL.type] == "quark" && metadata?.get("multi_load") != null) {
            // Any parse failure is swallowed, so quarkMetaDataMap keeps its earlier entries and
            // the text handling below still runs.
            try {
                GsonUtil.fromJson(
                    metadata!!.getJSONArray("multi_load").toString(),
                    Array<QuarkMetaData>::class.java
                )?.let { metadataList ->
                    val initialCapacity = (metadataList.size / 0.75f + 1).toInt().coerceAtLeast(16)
                    // If the array repeats a source_seq, the later entry wins.
                    val metadataMap = metadataList.associateByTo(
                        LinkedHashMap<String, QuarkMetaData>(initialCapacity),
                        keySelector = { it.source_seq },
                        valueTransform = { it })
                    quarkMetaDataMap.putAll(metadataMap)
                }
            } catch (e: Throwable) {
                // malformed multi_load data is ignored
            }
        }

        contentIncremental = msg.incremental()
        // THINK cards read the text through contentOfContent and other types through content;
        // incremental pieces "Hel" then "lo" build "Hello", while a non-incremental message resets
        // the buffer to its own text.
        if (contentIncremental) {
            curContentStringBuffer.append(
                if (contentType == ContentType.THINK.type) msg.contentOfContent() else msg.content()
            )
        } else {
            curContentStringBuffer = StringBuffer(
                if (contentType == ContentType.THINK.type) msg.contentOfContent() else msg.content()
            )
        }
    }

    /**
     * The caller's otherIncremental flag picks append or replace here, and contentIncremental is
     * left unchanged.
     */
    fun onContent(content: String, otherIncremental: Boolean) {
        if (otherIncremental) {
            curContentStringBuffer.append(content)
        } else {
            curContentStringBuffer = StringBuffer(content)
        }
    }

    override fun clone(): NativeTextCardData {
        val cardData = NativeTextCardData(
            senderType,
            contentType,
            renderType,
            groupId,
            extParams.deepCopy(),
            payloadParams.mutableMapDeepCopy().toConcurrentHashMap()
        )
        cardData.lastContent = lastContent
        cardData.metadata = metadata
        // A fresh buffer lets appends to the copy leave the source untouched, while lastContent
        // and metadata still point to the same JSON objects.
        cardData.curContentStringBuffer = StringBuffer(curContentStringBuffer.toString())
        cardData.parentGroupId = parentGroupId
        cardData.cardType = cardType
        cardData.quarkMetaDataMap = quarkMetaDataMap.mutableMapDeepCopy()

        return cardData
    }

    override fun onOpen(timestamp: Long) {
        payloadParams[PayloadParamType.MSG_LAST_STATUS.type] = MessageType.TYPE_ON_OPEN.type
    }

    override fun onClosed(msg: JSONObject, timestamp: Long) {
        payloadParams[PayloadParamType.MSG_LAST_STATUS.type] = MessageType.TYPE_ON_CLOSED.type
        // Stored as a decimal string because payloadParams holds only strings.
        payloadParams["close_time"] = "$timestamp"
    }

    override fun onFailure(errorCode: String, errorMsg: String) {
        payloadParams[PayloadParamType.MSG_LAST_STATUS.type] = MessageType.TYPE_ON_FAILURE.type
        payloadParams["error_code"] = errorCode
        payloadParams["error_msg"] = errorMsg
    }

    override fun getContent(): String {
        return curContentStringBuffer.toString()
    }

    override fun getMetaData(): JSONObject? {
        return metadata
    }

    override fun areContentsTheSame(other: BaseCardData): Boolean {
        // Equal only when both the buffered text and the JSON equality of the last message and
        // metadata match.
        return other is NativeTextCardData && other.getContent() == getContent() && other.lastContent == lastContent && other.metadata == metadata
    }

    override fun lastOrNullContent(predicate: ((JSONObject) -> Boolean)?): JSONObject? {
        return lastContent
    }

    override fun firstOrNullContent(): JSONObject? {
        return lastContent
    }

    override fun getOrNullContent(index: Int): JSONObject? {
        return lastContent
    }

    override fun <R> mapContent(transform: (JSONObject) -> R): List<R> {
        // Gives a one-element list, or an empty list before any message has arrived.
        return lastContent?.let {
            listOf(transform(it))
        } ?: emptyList()
    }

    override fun anyContent(predicate: (JSONObject) -> Boolean): Boolean {
        // Returns false before any message has arrived.
        return lastContent?.let {
            predicate(it)
        } ?: false
    }

    override fun forEachContent(action: (JSONObject) -> Unit) {
        lastContent?.let { action(it) }
    }

}
