/*
 * Holds the JSON messages streamed into a feed card and guards reads and writes with one lock. The
 * stream callbacks add messages. onMessage first clears the list when the message is not new, and
 * onClosed appends the final message. The text readers work in one of two ways. When the last
 * message's "incremental" field is "false", they use only that message; otherwise they join the
 * content of every message in order. Most readers wrap their work in runCatching and fall back to
 * null, false or an empty list.
 */
package com.aliyun.tongyi.hybridfeed.bean.card.content

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.card.IContentData
import com.aliyun.tongyi.hybridfeed.util.formatContent
import com.aliyun.tongyi.hybridfeed.util.isFormatted
import com.aliyun.tongyi.hybridfeed.util.textOf
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.orFalse

import java.util.concurrent.CopyOnWriteArrayList

class NormalContentData(private val contents: CopyOnWriteArrayList<JSONObject> = CopyOnWriteArrayList()) : IContentData {
    /**
     * Both the stream callbacks and the readers lock on this object.
     */
    private val lock: Any = Any()

    override fun areContentsTheSame(data: IContentData): Boolean {
        if (data !is NormalContentData) {
            return false
        }
        synchronized(lock) {
            // If the last message is formatted, the whole lists are compared entry by entry.
            // Otherwise only the last entries are compared, so two lists that end in equal objects
            // count as the same even when their earlier messages differ.
            val same = if (findLastMessage()?.isFormatted().orFalse()) {
                data.contents == contents
            } else {
                data.contents.lastOrNull() == contents.lastOrNull()
            }
            TLogger.info("BaseCardData", "areContentsTheSame : $same")
            return same
        }
    }

    override fun copy(): IContentData {
        // Each message is cloned, so the new instance gets its own list and its own message
        // objects.
        val copyOnWriteArrayList = CopyOnWriteArrayList(contents.map { it.clone() as JSONObject })
        return NormalContentData(copyOnWriteArrayList)
    }

    /**
     * Returns `true` if any value matches the given [predicate].
     */
    fun match(predicate: (JSONObject) -> Boolean): Boolean {
        return synchronized(lock) {
            runCatching {
                contents.any(predicate)
            }.getOrDefault(false)
        }
    }

    fun firstMessage(): JSONObject? {
        return synchronized(lock) {
            runCatching { contents.firstOrNull() }.getOrNull()
        }
    }

    fun forEach(action: (JSONObject) -> Unit) {
        synchronized(lock) {
            runCatching {
                contents.forEach {
                    action.invoke(it)
                }
            }
        }
    }

    open fun getText(): String {
        // A last message marked non-incremental is treated as holding the full text. Otherwise
        // each message is a fragment, and a message without "content" adds nothing to the result.
        return if (findLastMessage()?.getString("incremental") == "false") {
            findLastMessage().textOf()
        } else {
            buildString {
                forEach {
                    append(it.getString("content").orEmpty())
                }
            }
        }
    }

    fun getFormattedText(): String {
        return if (findLastMessage()?.getString("incremental") == "false") {
            findLastMessage()?.formatContent().orEmpty()
        } else {
            buildString {
                forEach {
                    append(it.formatContent())
                }
            }
        }
    }

    fun getContents(): CopyOnWriteArrayList<JSONObject> {
        return contents
    }

    fun getStringField(name: String): String? {
        return try {
            // If no message has the field, the predicate lookup falls back to the last message,
            // whose getString then yields null.
            findLastMessage {
                it.getString(name) != null
            }?.getString(name)
        } catch (e: Exception) {
            null
        }
    }

    fun getMetadata(): JSONObject? {
        val objects = arrayListOf<JSONObject>()
        forEach {
            // Every message is scanned, but only the first metadata object found is returned.
            it.getJSONObject("metadata")?.let { objects.add(it) };

        }
        return objects.firstOrNull()
    }


    override fun onClosed(msg: JSONObject, lastOffset: Long) {
        synchronized(lock) {
            contents.add(msg)
        }
    }

    override fun onFailure(errorCode: String, errorMsg: String) {
    }

    override fun onMessage(msg: JSONObject, newMessage: Boolean) {
        synchronized(lock) {
            // A message that is not new replaces all earlier ones, so the list then holds only
            // this message.
            if (!newMessage) contents.clear()
            contents.add(msg)
        }
    }

    override fun onOpen(lastOffset: Long) {
    }

    fun getMessageAt(index: Int): JSONObject? {
        return synchronized(lock) {
            runCatching { contents.getOrNull(index) }.getOrNull()
        }
    }

    fun findLastMessage(predicate: ((JSONObject) -> Boolean)? = null): JSONObject? {
        return synchronized(lock) {
            runCatching {
                if (predicate != null) {
                    // With no match, the last message is returned rather than null.
                    contents.findLast(predicate) ?: contents.lastOrNull()
                } else {
                    contents.lastOrNull()
                }

            }.getOrNull()
        }
    }

    fun <R> mapMessages(transform: (JSONObject) -> R): List<R> {
        return synchronized(lock) {
            kotlin.runCatching {
                contents.map(transform)
            }.getOrElse {
                listOf()
            }
        }
    }

}
