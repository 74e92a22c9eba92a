// Stand-in for the chat SDK's web message bridge (com.alrivik.chat.web): the chat page's web side
// and the native input bar talk through it in named messages with a JSON body. A message to the web
// goes to each added sender (the page's script side, where a page is attached); a message from the
// web is handed to each added listener.
package com.alrivik.chat.web

import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class ToWebMessage(val name: String, val data: JSONObject?)

class FromWebMessage(val name: String, val data: JSONObject?)

fun interface OnWebMessageListener {
    fun onMessage(message: FromWebMessage)
}

open class WebMessageBridger {
    private val listeners = CopyOnWriteArrayList<OnWebMessageListener>()
    private val senders = CopyOnWriteArrayList<(ToWebMessage) -> Unit>()

    fun addListener(listener: OnWebMessageListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: OnWebMessageListener) {
        listeners.remove(listener)
    }

    /** The web side that takes the messages sent to it. */
    fun addSender(sender: (ToWebMessage) -> Unit) {
        senders.add(sender)
    }

    open fun send(message: ToWebMessage) {
        senders.forEach { it(message) }
    }

    /** A message that the web side sent. */
    fun onWebMessage(message: FromWebMessage) {
        listeners.forEach { it.onMessage(message) }
    }
}

fun JSONObject.optStringOrNull(key: String): String? =
    if (has(key) && !isNull(key)) optString(key) else null

fun JSONObject.optBooleanOrNull(key: String): Boolean? {
    if (!has(key) || isNull(key)) return null
    return when (val value = opt(key)) {
        is Boolean -> value
        is String -> value.toBooleanStrictOrNull()
        else -> null
    }
}
