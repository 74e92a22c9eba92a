/*
 * Wraps another ChatParser to log a one-line summary of each parse, and returns the wrapped
 * parser's result unchanged. Each message is summarized by its type, meta and content lengths, and
 * status. The first meta-card message's meta is decoded as a card list, and each item is
 * summarized by its id and content length.
 */
package com.bririlin.qc.net

import com.bririlin.kmp.base.json.defaultJson
import com.bririlin.kmp.base.log.Log

class FinalLogChatParser(val baseParser: ChatParser) : ChatParser {

    private fun summarizeMessage(message: CommonMessage): CharSequence {
        return "[${message.type()}|meta:${message.meta()?.length}|content:${message.content()?.length}|status:${message.status()}]"
    }

    private fun summarizeItem(item: MultiLoadIframeItem): CharSequence {
        return "[${item.id()}|${item.content().toString().length}]"
    }

    override fun parse(content: String?, complete: Boolean): ChatResponse? {
        val result = baseParser.parse(content, complete)
        // If the result or its messages are null, the log shows "null" rather than an empty list.
        val messages = result?.data?.messages()?.joinToString(" & ") { message ->
            summarizeMessage(message)
        }
        val metaCard = result?.data?.messages()?.firstOrNull { it.type() == CHAT_MESSAGE_META_CARD_TYPE }
        val cards = metaCard?.meta()?.let {
            // Malformed meta JSON logs null cards; the result of baseParser is still returned.
            try {
                defaultJson().decodeFromString(MultiLoadItemList.serializer(), it)
            } catch (e: IllegalArgumentException) {
                null
            }
        }?.items()
            ?.joinToString(" & ") { item ->
                summarizeItem(item)
            }
        Log.info("SseParser", "complete : $complete messages : $messages, cards : $cards")

        return result
    }
}
