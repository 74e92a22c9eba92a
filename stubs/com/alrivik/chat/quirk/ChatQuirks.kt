// Stand-in for the chat SDK's device quirks (com.alrivik.chat.quirk): behaviours that differ by
// device or host, looked up by their class; none is set for this host.
package com.alrivik.chat.quirk

import com.alrivik.chat.ChatRuntime

open class ImeQuirk {
    open fun hideSoftInputAfterSend(runtime: ChatRuntime): Boolean = false
}

object ChatQuirks {
    private val quirks = HashMap<Class<*>, Any>()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(type: Class<T>): T = synchronized(quirks) {
        quirks.getOrPut(type) { type.getDeclaredConstructor().newInstance() } as T
    }
}
