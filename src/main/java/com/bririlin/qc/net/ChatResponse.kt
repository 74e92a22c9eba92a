package com.bririlin.qc.net

import org.json.JSONObject

/**
 * One parsed answer frame of the chat's stream: the request and session it belongs to and the
 * messages it holds (each whole as it stands so far, not a delta).
 */
class ChatResponse(
    val data: ChatResponseData?,
) {
    override fun toString(): String = "ChatResponse(data=$data)"
}

class ChatResponseData(
    private val requestId: String,
    private val sessionId: String,
    private val messages: List<CommonMessage>,
) {
    fun requestId(): String = requestId
    fun sessionId(): String = sessionId
    fun messages(): List<CommonMessage> = messages

    override fun toString(): String = "ChatResponseData(requestId=$requestId, sessionId=$sessionId, messages=${messages.size})"
}

/** A message of an answer: its type (a QcMimeType type), its meta (JSON text), its content and status. */
class CommonMessage(
    private val type: String,
    private val meta: String?,
    private val content: String?,
    private val status: String?,
) {
    fun type(): String = type
    fun meta(): String? = meta
    fun content(): String? = content
    fun status(): String? = status
}

/** Turns the text of a stream frame into its response; null when the frame holds none. */
interface ChatParser {
    fun parse(content: String?, complete: Boolean): ChatResponse?
}

/**
 * The chat stream's frame parser: a frame's data is {"data":{"reqId","sessionId","messages":
 * [{"type","meta","content","status"}]}}. A frame that is no JSON object, or has no data, gives null.
 */
class JsonChatParser : ChatParser {
    override fun parse(content: String?, complete: Boolean): ChatResponse? {
        if (content.isNullOrBlank()) {
            return null
        }
        val data = runCatching { JSONObject(content) }.getOrNull()?.optJSONObject("data") ?: return null
        val array = data.optJSONArray("messages")
        val messages = ArrayList<CommonMessage>()
        if (array != null) {
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                messages.add(
                    CommonMessage(
                        item.optString("type"),
                        if (item.isNull("meta")) null else item.optString("meta"),
                        if (item.isNull("content")) null else item.optString("content"),
                        if (item.isNull("status")) null else item.optString("status"),
                    )
                )
            }
        }
        return ChatResponse(ChatResponseData(data.optString("reqId"), data.optString("sessionId"), messages))
    }
}
