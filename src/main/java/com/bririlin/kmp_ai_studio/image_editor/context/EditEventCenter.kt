package com.bririlin.kmp_ai_studio.image_editor.context

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * The editor's event centre: the panels and the canvas post events by key, and the listeners
 * registered for a key hear them on the main thread (at once when posted there).
 */
class EditEventCenter {
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<EditEventListener>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register(key: String, listener: EditEventListener) {
        listeners.getOrPut(key) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    fun unregister(key: String, listener: EditEventListener) {
        listeners[key]?.remove(listener)
    }

    fun post(key: String, value: EditEventValue? = null) {
        val targets = listeners[key] ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            targets.forEach { it.onEvent(key, value) }
        } else {
            mainHandler.post { targets.forEach { it.onEvent(key, value) } }
        }
    }

    fun clear() = listeners.clear()
}
