package com.alrivik.feature.mellazo2.base.eventcenter

/** Told of each event posted under a key it registered for (SimpleEventKeys names the keys). */
interface SimpleEventListener {
    fun onEvent(key: String, data: Any?)
}
