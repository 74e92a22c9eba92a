// Stand-in for the chat SDK's event bridge (com.alrivik.chat.fenneto): the chat window's parts
// register handlers under a key; an event is offered to the handlers until one answers it, and a
// global effect goes to every effect listener.
package com.alrivik.chat.fenneto

import java.util.concurrent.CopyOnWriteArrayList

class Event(val name: String, val params: MutableMap<String, Any?> = mutableMapOf())

class EventResult {
    val data: MutableMap<String, Any?> = mutableMapOf()
}

open class GlobalEffect(val event: String) {
    val params: MutableMap<String, Any?> = mutableMapOf()
}

fun interface ChatEventHandler {
    fun handle(event: Event): EventResult?
}

/** The key a handler registers under: its class. */
fun ChatEventHandler.eventBridgeKey(): String = javaClass.name

class ChatEventBridger {
    private val handlers = LinkedHashMap<String, MutableList<ChatEventHandler>>()
    private val effectListeners = CopyOnWriteArrayList<(GlobalEffect) -> Unit>()

    @Synchronized
    fun registerEventHandler(key: String, handler: ChatEventHandler) {
        val list = handlers.getOrPut(key) { mutableListOf() }
        if (!list.contains(handler)) list.add(handler)
    }

    @Synchronized
    fun unregisterEventHandler(key: String, handler: ChatEventHandler) {
        handlers[key]?.let {
            it.remove(handler)
            if (it.isEmpty()) handlers.remove(key)
        }
    }

    fun sendEvent(event: Event): EventResult? {
        val all = synchronized(this) { handlers.values.flatten() }
        for (handler in all) {
            handler.handle(event)?.let { return it }
        }
        return null
    }

    fun addEffectListener(listener: (GlobalEffect) -> Unit) {
        effectListeners.add(listener)
    }

    fun notifyEffect(effect: GlobalEffect) {
        effectListeners.forEach { it(effect) }
    }
}
