package com.alrivik.feature.mellazo2.base.eventcenter

import com.ucweb.common.util.thread.ThreadManager
import java.lang.ref.WeakReference

/**
 * The AI picture pages' event bus: a listener registers for keys, and each post under a key reaches
 * every listener of that key on the main thread (at once when posted there), in the order they
 * registered. Listeners are held weakly: views and windows that register and never unsubscribe stop
 * receiving events once they are gone.
 */
object SimpleEventCenter {

    private val listeners = HashMap<String, MutableList<WeakReference<SimpleEventListener>>>()

    @JvmStatic
    fun register(key: String, listener: SimpleEventListener) {
        synchronized(listeners) {
            val list = listeners.getOrPut(key) { ArrayList() }
            list.removeAll { it.get() == null }
            if (list.none { it.get() === listener }) {
                list.add(WeakReference(listener))
            }
        }
    }

    @JvmStatic
    fun register(keys: List<String>, listener: SimpleEventListener) {
        keys.forEach { register(it, listener) }
    }

    @JvmStatic
    fun subscribe(key: String, listener: SimpleEventListener) {
        register(key, listener)
    }

    /** Takes the listener off every key. */
    @JvmStatic
    fun unsubscribe(listener: SimpleEventListener) {
        synchronized(listeners) {
            listeners.values.forEach { list -> list.removeAll { it.get() == null || it.get() === listener } }
            listeners.values.removeAll { it.isEmpty() }
        }
    }

    @JvmStatic
    fun post(key: String, data: Any?) {
        val targets = synchronized(listeners) {
            listeners[key]?.mapNotNull { it.get() } ?: emptyList()
        }
        if (targets.isEmpty()) {
            return
        }
        ThreadManager.runOnUiThread {
            targets.forEach { it.onEvent(key, data) }
        }
    }
}
